/*
 * Pushes each non-null PagedList value into SubtitlesFragment's adapter through adapter.d.d. Values
 * that arrive before the adapter exists are dropped.
 */
package app.ui.video.context2;

public final class SubtitleObserver implements androidx.lifecycle.Observer {
    public final VideoSearchFragment fragment;
    public SubtitleObserver(VideoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        final VideoSearchFragment fragment = this.fragment;
        final androidx.paging.PagedList list = (androidx.paging.PagedList) value;
        if (list != null && fragment.adapter != null) {
            fragment.adapter.d.d(list);
        }
    }
}
