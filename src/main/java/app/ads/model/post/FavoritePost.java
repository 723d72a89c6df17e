package app.ads.model.post;

import com.garlarex.app.db.post.PostRow;

/** A row of video_post_saved (favourite videos). */
public class FavoritePost extends PostRow {}
