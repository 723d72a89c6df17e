/*
 * Delivers each non-null paged list from onChanged(Object) to MuvPostsFragment's MuvPostPagedAdapter
 * through adapter.d.d. Nothing happens when the list is null or when the adapter has not been
 * created yet.
 */
package app.ui.video.context;

import androidx.paging.PagedList;

import com.garlarex.app.ui.adapter.PostListAdapter;

import java.util.Objects;

public final class PagingDataObserverMuv implements androidx.lifecycle.Observer {
    public final RelatedMuvFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        RelatedMuvFragment muvPostsFragment = this.fragment;
        PagedList pagedList = (PagedList) obj;
        Objects.requireNonNull(muvPostsFragment);
        if (pagedList != null) {
            PostListAdapter muvPostAdapter = muvPostsFragment.postAdapter;
            if (muvPostAdapter != null) {
                muvPostAdapter.d.d(pagedList);
            }
        }
    }

    public PagingDataObserverMuv(RelatedMuvFragment fragment) {
        this.fragment = fragment;
    }
}
