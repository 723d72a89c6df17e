/*
 * Passes every non-null paged list received by onChanged(Object) to RelatedPostsFragment's PostAdapter2
 * via adapter.d.d. While adapter is still null the list is discarded, so a later list must arrive
 * to fill the adapter.
 */
package com.main.app.ui.screens.postdetail.parts;

import androidx.paging.PagedList;

import com.main.app.ui.adapter.modules.mub.PostAdapter2;

import java.util.Objects;

public final class PagingDataObserverFragment implements androidx.lifecycle.Observer {
    public final RelatedPostsFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PagedList pagedList = (PagedList) obj;
        Objects.requireNonNull(this.fragment);
        if (pagedList != null) {
            PostAdapter2 postAdapter2 = this.fragment.adapter;
            if (postAdapter2 != null) {
                postAdapter2.d.d(pagedList);
            }
        }
    }

    public PagingDataObserverFragment(RelatedPostsFragment fragment) {
        this.fragment = fragment;
    }
}
