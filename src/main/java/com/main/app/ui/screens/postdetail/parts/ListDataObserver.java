/*
 * Feeds each PagedList emitted to this observer into the post list fragment's WpPostAdapter
 * through adapter.d.d, so the list shows the newest paged data.
 */
package com.main.app.ui.screens.postdetail.parts;

import androidx.paging.PagedList;

import com.main.app.ui.adapters.wordpress.posts.WpPostAdapter;

import java.util.Objects;

public final class ListDataObserver implements androidx.lifecycle.Observer {
    public final PostListFragment fragment;
    @Override
    public final void onChanged(final Object o) {
        final PostListFragment owner;
        owner = this.fragment;
        final PagedList list = (PagedList) o;
        Objects.requireNonNull(owner);
        // Null emissions, or a fragment whose adapter is still unset, are ignored and the current
        // list is left in place.
        if (list != null) {
            final WpPostAdapter adapter = owner.adapter;

            if (adapter != null) {
                adapter.d.d(list);
            }
        }
    }
    
    public ListDataObserver(final PostListFragment fragment) {
        this.fragment = fragment;
    }
}
