/*
 * Turns on the swipe-refresh indicator of an ItemListFragment. It does nothing when that
 * fragment's swipeRefreshLayout is still null.
 */
package app.ui.video.context2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ShowRefreshRunnable implements Runnable {
    public final VideoListFragment fragment;
    public ShowRefreshRunnable(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        VideoListFragment fragment = this.fragment;

        final SwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }
}
