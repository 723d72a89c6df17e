/*
 * Pushes each non-null PagedList value into PostListFragment's adapter through adapter.d.d. Values
 * that arrive before the adapter exists are dropped.
 */
package app.ui.video.context2;

public final class ListObserver implements androidx.lifecycle.Observer {
    public final RecentVideoPostFragment fragment;
    public ListObserver(RecentVideoPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        final RecentVideoPostFragment fragment = this.fragment;
        final androidx.paging.PagedList list = (androidx.paging.PagedList) value;
        if (list != null && fragment.adapter != null) {
            fragment.adapter.d.d(list);
        }
    }
}
