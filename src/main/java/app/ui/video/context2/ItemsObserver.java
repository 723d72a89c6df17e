/*
 * Pushes each non-null PagedList value into ItemListFragment's adapter through adapter.d.d. Values
 * that arrive before the adapter exists are dropped.
 */
package app.ui.video.context2;

public final class ItemsObserver implements androidx.lifecycle.Observer {
    public final VideoListFragment fragment;
    public ItemsObserver(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        final VideoListFragment fragment = this.fragment;
        final androidx.paging.PagedList list = (androidx.paging.PagedList) value;
        if (list != null && fragment.adapter != null) {
            fragment.adapter.d.d(list);
        }
    }
}
