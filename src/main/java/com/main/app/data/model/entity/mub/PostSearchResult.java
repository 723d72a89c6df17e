package com.main.app.data.model.entity.mub;

import com.garlarex.app.db.post.PostRow;

/** A row of mub_post_saved (favourites). */
public class PostSearchResult extends PostRow {}
