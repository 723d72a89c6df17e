/*
 * The posts of one video module tab (video_post).
 */
package com.reader.app.ui.adapter.list.video;

import android.app.Activity;

import app.config.video.adapter.VideoRowAdapter;
import com.reader.app.data.model.wordpress.video.PostEntity;

public class VideoPostAdapter extends VideoRowAdapter<PostEntity> {
    public VideoPostAdapter(Activity activity, Listener listener) {
        super(activity, listener);
    }
}
