package com.main.app.data.model.entity.mub;

import com.garlarex.app.db.post.PostRow;

/** A row of mub_post_search. */
public class MubPostRelated extends PostRow {}
