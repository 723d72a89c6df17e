package com.garlarex.app.data.entity;

import com.garlarex.app.db.post.PostRow;

/** A row of wp_post_related. */
public class WpPostEntity extends PostRow {}
