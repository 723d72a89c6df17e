/*
 * Observer that passes each non-null paged post list to the differ of the PostListFragment2's
 * VideoAdapter. Null values are ignored, and so are values that arrive before the adapter exists.
 */
package com.main.app.ui.screens.postdetail.parts;

import androidx.paging.PagedList;

import com.main.app.ui.adapters.wordpress.posts.VideoAdapter;

public final class FeedPostsObserver implements androidx.lifecycle.Observer {
    public final PostListFragment2 fragment;

    public FeedPostsObserver(PostListFragment2 postListFragment) {
        this.fragment = postListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        PagedList posts = (PagedList) obj;
        if (posts != null) {
            VideoAdapter adapter = this.fragment.adapter;
            if (adapter != null) {
                adapter.differ.d(posts);
            }
        }
    }
}
