/*
 * Feeds each non-null paged list delivered to onChanged(Object) into YoutubeMubFragment's PostAdapter2
 * through adapter.d.d. Lists that arrive before the adapter exists are dropped, not queued.
 */
package com.main.app.ui.screens.postdetail.parts;

import androidx.paging.PagedList;

import com.main.app.ui.adapter.modules.mub.PostAdapter2;

import java.util.Objects;

public final class PagingDataObserverLite implements androidx.lifecycle.Observer {
    public final YoutubeMubFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PagedList pagedList = (PagedList) obj;
        Objects.requireNonNull(this.fragment);
        if (pagedList != null) {
            PostAdapter2 postAdapter2 = this.fragment.postAdapter;

            if (postAdapter2 != null) {
                postAdapter2.d.d(pagedList);
            }
        }
    }

    public PagingDataObserverLite(YoutubeMubFragment fragment) {
        this.fragment = fragment;
    }
}
