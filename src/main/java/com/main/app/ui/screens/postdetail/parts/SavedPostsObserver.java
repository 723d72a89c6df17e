/*
 * Hands each non-null paged list of saved posts to the fragment's adapter. A list that arrives
 * while the adapter is null is not kept.
 */
package com.main.app.ui.screens.postdetail.parts;

import androidx.paging.PagedList;

import com.main.app.ui.adapters.posts.mub.SavedPostAdapter;

public final class SavedPostsObserver implements androidx.lifecycle.Observer {
    public final SavedPostFragment fragment;

    public SavedPostsObserver(SavedPostFragment savedPostFragment) {
        this.fragment = savedPostFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        PagedList posts = (PagedList) obj;
        if (posts != null) {
            // The adapter is read on every change, so one created after this observer still
            // receives later lists.
            SavedPostAdapter adapter = this.fragment.adapter;
            if (adapter != null) {
                adapter.differ.d(posts);
            }
        }
    }
}
