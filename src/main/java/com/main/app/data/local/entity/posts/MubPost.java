package com.main.app.data.local.entity.posts;

import com.garlarex.app.db.post.PostRow;

/** A row of mub_post. */
public class MubPost extends PostRow {
    public int moduleId;
}
