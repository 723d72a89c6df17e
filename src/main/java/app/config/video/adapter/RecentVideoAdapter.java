/*
 * The recently watched videos (video_post_recent).
 */
package app.config.video.adapter;

import android.app.Activity;

import app.ads.model.post.SavedPostEntity;

/**
 * Adds nothing to VideoRowAdapter. Its bind casts each item to PostRow, so SavedPostEntity rows
 * must be PostRow rows.
 */
public class RecentVideoAdapter extends VideoRowAdapter<SavedPostEntity> {
    public RecentVideoAdapter(Activity activity, Listener listener) {
        super(activity, listener);
    }
}
