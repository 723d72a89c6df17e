/*
 * Turns off the SwipeRefreshLayout spinner of a MuvListFragment. PostListObserver posts it 250 ms
 * after a work result arrives.
 */
package app.ui.video.context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshStopRunnable implements Runnable {
    public final MuvListFragment fragment;

    public RefreshStopRunnable(MuvListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SwipeRefreshLayout layout = fragment.swipeRefresh;
        // swipeRefresh may be null, so the call is skipped in that case.
        if (layout != null) {
            layout.setRefreshing(false);
        }
    }
}
