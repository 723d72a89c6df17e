/*
 * The related muv posts under a post (rows of muv_post_related): a tap opens the post, a long
 * press shows its sheet.
 */
package com.garlarex.app.ui.adapter;

import android.app.Activity;

import com.garlarex.app.model.muv.MuvPostItem;

public class PostListAdapter extends MuvRowAdapter<MuvPostItem> {
    public interface PostClickListener {
        void openPost(int position);

        void showPostDialog(int position);
    }

    private final PostClickListener listener;

    public PostListAdapter(Activity activity, PostClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void open(int position) {
        listener.openPost(position);
    }

    @Override
    protected void options(int position) {
        listener.showPostDialog(position);
    }
}
