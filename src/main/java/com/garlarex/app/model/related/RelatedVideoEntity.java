package com.garlarex.app.model.related;

import com.garlarex.app.db.post.PostRow;

/** A row of video_post_related. */
public class RelatedVideoEntity extends PostRow {}
