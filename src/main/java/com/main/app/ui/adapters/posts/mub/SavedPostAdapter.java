/*
 * The mub grid of saved posts (rows of mub_post_saved); a tap asks the list to open the post.
 */
package com.main.app.ui.adapters.posts.mub;

import android.app.Activity;

import com.garlarex.R;
import com.main.app.data.model.entity.mub.PostSearchResult;

public class SavedPostAdapter extends MubRowAdapter<PostSearchResult> {
    public interface SavedPostActionListener {
        void openPost(int position);
    }

    private final SavedPostActionListener listener;

    public SavedPostAdapter(Activity activity, SavedPostActionListener listener) {
        super(activity, R.layout.item_mub_post);
        this.listener = listener;
    }

    @Override
    protected void open(int position) {
        listener.openPost(position);
    }
}
