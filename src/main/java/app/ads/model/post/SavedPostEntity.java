package app.ads.model.post;

import com.garlarex.app.db.post.PostRow;

/** A row of video_post_recent (recently watched videos). */
public class SavedPostEntity extends PostRow {}
