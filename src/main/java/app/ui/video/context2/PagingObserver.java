/*
 * Observer that passes each non-null PagedList value to the related-video fragment's FeedItemAdapter
 * through adapter.d.d, dropping values that arrive before the adapter exists.
 */
package app.ui.video.context2;

import androidx.paging.PagedList;

import com.garlarex.app.ui.adapters.FeedItemAdapter;

import java.util.Objects;

public final class PagingObserver implements androidx.lifecycle.Observer {
    public final RelatedVideoFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        RelatedVideoFragment relatedFragment = this.fragment;
        PagedList items = (PagedList) obj;
        Objects.requireNonNull(relatedFragment);
        if (items != null) {
            FeedItemAdapter adapter = relatedFragment.adapter;
            if (adapter != null) {
                adapter.d.d(items);
            }
        }
    }

    public PagingObserver(RelatedVideoFragment relatedFragment) {
        this.fragment = relatedFragment;
    }
}
