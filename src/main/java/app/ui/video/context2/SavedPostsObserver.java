/*
 * Pushes each non-null PagedList value into SavedVideoPostFragment's adapter through adapter.d.d. Values
 * that arrive before the adapter exists are dropped.
 */
package app.ui.video.context2;

public final class SavedPostsObserver implements androidx.lifecycle.Observer {
    public final SavedVideoPostFragment fragment;
    public SavedPostsObserver(SavedVideoPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        final SavedVideoPostFragment fragment = this.fragment;
        final androidx.paging.PagedList list = (androidx.paging.PagedList) value;
        if (list != null && fragment.adapter != null) {
            fragment.adapter.d.d(list);
        }
    }
}
