/*
 * One mub module tab's posts (rows of mub_post) as a grid; a tap asks the list to open the post.
 */
package com.main.app.ui.adapters.wordpress.posts;

import android.content.Context;

import com.garlarex.R;
import com.main.app.data.local.entity.posts.MubPost;
import com.main.app.ui.adapters.posts.mub.MubRowAdapter;

public class WpPostAdapter extends MubRowAdapter<MubPost> {
    public interface PostAdapterListener {
        void openPost(int position);
    }

    private final PostAdapterListener listener;

    public WpPostAdapter(Context context, PostAdapterListener listener) {
        super(context, R.layout.item_mub_post);
        this.listener = listener;
    }

    @Override
    protected void open(int position) {
        listener.openPost(position);
    }
}
