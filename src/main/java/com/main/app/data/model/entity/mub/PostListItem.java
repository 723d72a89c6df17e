package com.main.app.data.model.entity.mub;

import com.garlarex.app.db.post.PostRow;

/** A row of mub_post_recent (recently watched). */
public class PostListItem extends PostRow {}
