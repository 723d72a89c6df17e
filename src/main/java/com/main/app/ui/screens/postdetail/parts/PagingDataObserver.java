/*
 * Hands each non-null paged list received through onChanged(Object) to MubSearchFragment's
 * SearchResultAdapter via adapter.d.d. A null list is ignored, and so is a list that arrives
 * before the adapter has been created.
 */
package com.main.app.ui.screens.postdetail.parts;

import androidx.paging.PagedList;

import com.main.app.ui.adapters.posts.mub.SearchResultAdapter;

import java.util.Objects;

public final class PagingDataObserver implements androidx.lifecycle.Observer {
    public final MubSearchFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PagedList pagedList = (PagedList) obj;
        Objects.requireNonNull(this.fragment);
        if (pagedList != null) {
            SearchResultAdapter searchResultAdapter = this.fragment.adapter;
            if (searchResultAdapter != null) {
                searchResultAdapter.d.d(pagedList);
            }
        }
    }

    public PagingDataObserver(MubSearchFragment fragment) {
        this.fragment = fragment;
    }
}
