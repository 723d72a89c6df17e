/*
 * The mub grid of search results (rows of mub_post_search); a tap asks the list to open the post.
 */
package com.main.app.ui.adapters.posts.mub;

import android.app.Activity;

import com.garlarex.R;
import com.main.app.data.model.entity.mub.MubPostRelated;

public class SearchResultAdapter extends MubRowAdapter<MubPostRelated> {
    public interface SearchResultActionListener {
        void openPost(int position);
    }

    private final SearchResultActionListener listener;

    public SearchResultAdapter(Activity activity, SearchResultActionListener listener) {
        super(activity, R.layout.item_mub_post);
        this.listener = listener;
    }

    @Override
    protected void open(int position) {
        listener.openPost(position);
    }
}
