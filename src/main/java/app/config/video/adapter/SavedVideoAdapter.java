/*
 * The saved videos (video_post_saved).
 */
package app.config.video.adapter;

import android.app.Activity;

import app.ads.model.post.FavoritePost;

/**
 * Adds nothing to VideoRowAdapter. Its bind casts each item to PostRow, so FavoritePost must be a
 * PostRow.
 */
public class SavedVideoAdapter extends VideoRowAdapter<FavoritePost> {
    public SavedVideoAdapter(Activity activity, Listener listener) {
        super(activity, listener);
    }
}
