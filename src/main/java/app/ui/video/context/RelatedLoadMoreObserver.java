/*
 * Submits each non-null paged list to the owner RecentPostsFragment's adapter through adapter.d.d.
 * Emissions that arrive while that adapter field is still null are dropped rather than queued.
 */
package app.ui.video.context;

import androidx.paging.PagedList;

import app.main.core.ui.widget.adapter.muv.RecentPostsAdapter;

public final class RelatedLoadMoreObserver implements androidx.lifecycle.Observer {
    public final RecentPostsFragment owner;

    public RelatedLoadMoreObserver(RecentPostsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        final PagedList posts = (PagedList) obj;
        if (posts != null) {
            final RecentPostsAdapter adapter = owner.adapter;
            if (adapter != null) {
                adapter.d.d(posts);
            }
        }
    }
}
