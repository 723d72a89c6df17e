/*
 * Submits every non-null paged list to the SavedPostsFragment owner's adapter through adapter.d.d.
 * An emission that arrives before that adapter is set is dropped, not replayed later.
 */
package app.ui.video.context;

import androidx.paging.PagedList;

import app.main.core.ui.widget.adapter.muv.SavedPostsAdapter;

public final class SecondaryLoadMoreObserver implements androidx.lifecycle.Observer {
    public final SavedPostsFragment owner;

    public SecondaryLoadMoreObserver(SavedPostsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        final PagedList posts = (PagedList) obj;
        if (posts != null) {
            final SavedPostsAdapter adapter = owner.adapter;
            if (adapter != null) {
                adapter.d.d(posts);
            }
        }
    }
}
