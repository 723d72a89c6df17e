/*
 * The related videos under a video post (video_post_related): a tap opens the video, the row's
 * options button its sheet.
 */
package com.garlarex.app.ui.adapters;

import android.app.Activity;
import android.view.View;

import app.config.video.adapter.VideoRowAdapter;
import com.garlarex.app.model.related.RelatedVideoEntity;

public class FeedItemAdapter extends VideoRowAdapter<RelatedVideoEntity> {
    public interface FeedItemAdapterListener extends Listener {
        void showOptions(int position);
    }

    public FeedItemAdapter(Activity activity, FeedItemAdapterListener listener) {
        super(activity, listener);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.options.setVisibility(View.VISIBLE);
        holder.options.setOnClickListener(v -> ((FeedItemAdapterListener) listener).showOptions(holder.getAdapterPosition()));
    }
}
