/*
 * The video search results (video_post_search).
 */
package app.config.video.adapter;

import android.app.Activity;

import app.ads.model.post.SearchVideoEntity;

/**
 * Adds nothing to VideoRowAdapter. Its bind casts each item to PostRow, so SearchVideoEntity must
 * be a PostRow.
 */
public class SearchVideoAdapter extends VideoRowAdapter<SearchVideoEntity> {
    public SearchVideoAdapter(Activity activity, Listener listener) {
        super(activity, listener);
    }
}
