package com.main.app.data.model.posts.muv;

import com.garlarex.app.db.post.PostRow;

/** A row of muv_post. */
public class MuvPostRow extends PostRow {
    public int moduleId;
}
