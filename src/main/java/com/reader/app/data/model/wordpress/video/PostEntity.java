package com.reader.app.data.model.wordpress.video;

import com.garlarex.app.db.post.PostRow;

/** A row of video_post: a module's post list. */
public class PostEntity extends PostRow {
    public int moduleId;
}
