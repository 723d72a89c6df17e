/*
 * Observer that passes each non-null PagedList value to RelatedVideoFragment2's FeedItemAdapter
 * through adapter.d.d, as PagingObserver does, dropping values that arrive before the adapter
 * exists.
 */
package app.ui.video.context2;

import androidx.paging.PagedList;

import com.garlarex.app.ui.adapters.FeedItemAdapter;

import java.util.Objects;

public final class ArticlePagingObserver implements androidx.lifecycle.Observer {
    public final RelatedVideoFragment2 fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        RelatedVideoFragment2 relatedFragment = this.fragment;
        PagedList items = (PagedList) obj;
        Objects.requireNonNull(relatedFragment);
        if (items != null) {
            FeedItemAdapter adapter = relatedFragment.adapter;
            if (adapter != null) {
                adapter.d.d(items);
            }
        }
    }

    public ArticlePagingObserver(RelatedVideoFragment2 relatedFragment) {
        this.fragment = relatedFragment;
    }
}
