package com.main.app.common.model.wp.db;

import com.garlarex.app.db.post.PostRow;

/** A row of mub_post_related. */
public class CachedPost extends PostRow {}
