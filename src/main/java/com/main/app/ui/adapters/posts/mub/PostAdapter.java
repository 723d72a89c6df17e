/*
 * The mub grid of recently watched posts (rows of mub_post_recent); a tap asks the list to open the post.
 */
package com.main.app.ui.adapters.posts.mub;

import android.app.Activity;

import com.garlarex.R;
import com.main.app.data.model.entity.mub.PostListItem;

public class PostAdapter extends MubRowAdapter<PostListItem> {
    public interface PostActionListener {
        void openPost(int position);
    }

    private final PostActionListener listener;

    public PostAdapter(Activity activity, PostActionListener listener) {
        super(activity, R.layout.item_mub_post);
        this.listener = listener;
    }

    @Override
    protected void open(int position) {
        listener.openPost(position);
    }
}
