/*
 * One mub module tab's posts (rows of mub_post) as a list; a tap asks the list to open the post.
 */
package com.main.app.ui.adapters.wordpress.posts;

import android.content.Context;

import com.garlarex.R;
import com.main.app.data.local.entity.posts.MubPost;
import com.main.app.ui.adapters.posts.mub.MubRowAdapter;

public class VideoAdapter extends MubRowAdapter<MubPost> {
    public interface VideoAdapterListener {
        void openPost(int position);
    }

    private final VideoAdapterListener listener;

    public VideoAdapter(Context context, VideoAdapterListener listener) {
        super(context, R.layout.item_mub_post_row);
        this.listener = listener;
    }

    @Override
    protected void open(int position) {
        listener.openPost(position);
    }
}
