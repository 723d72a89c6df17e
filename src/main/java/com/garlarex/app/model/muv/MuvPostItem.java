package com.garlarex.app.model.muv;

import com.garlarex.app.db.post.PostRow;

/** A row of muv_post_related. */
public class MuvPostItem extends PostRow {}
