/*
 * Turns on the swipe-refresh indicator of an ItemListFragment. It does nothing when that
 * fragment's swipeRefreshLayout is still null.
 */
package app.ui.video.context2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ShowRefreshRunnable implements Runnable {
    public final ItemListFragment fragment;
    public ShowRefreshRunnable(ItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ItemListFragment fragment = this.fragment;

        final SwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }
}
