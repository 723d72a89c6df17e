/*
 * Observer for MubPostFragment that passes each non-null paged post list to its PostAdapter's
 * differ. A null value, or an adapter that is not yet created, makes the call do nothing.
 */
package com.main.app.ui.screens.postdetail.parts;

import androidx.paging.PagedList;

import com.main.app.ui.adapters.posts.mub.PostAdapter;

public final class FeedItemsObserver implements androidx.lifecycle.Observer {
    public final MubPostFragment fragment;

    public FeedItemsObserver(MubPostFragment mubPostFragment) {
        this.fragment = mubPostFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        PagedList posts = (PagedList) obj;
        if (posts != null) {
            PostAdapter adapter = this.fragment.adapter;
            if (adapter != null) {
                adapter.differ.d(posts);
            }
        }
    }
}
