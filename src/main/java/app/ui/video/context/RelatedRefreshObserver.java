/*
 * Pushes each new paged list into the owner MuvListFragment's adapter through adapter.d.d. Null
 * lists are ignored, and so are emissions that arrive while the adapter field is still null.
 */
package app.ui.video.context;

import androidx.paging.PagedList;

import com.main.app.ui.adapter.modules.muv.MuvPostAdapter;

public final class RelatedRefreshObserver implements androidx.lifecycle.Observer {
    public final MuvListFragment owner;

    public RelatedRefreshObserver(MuvListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        final PagedList posts = (PagedList) obj;
        if (posts != null) {
            final MuvPostAdapter adapter = owner.adapter;
            if (adapter != null) {
                adapter.d.d(posts);
            }
        }
    }
}
