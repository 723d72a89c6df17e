package app.ads.model.post;

import com.garlarex.app.db.post.PostRow;

/** A row of video_post_search. */
public class SearchVideoEntity extends PostRow {}
