/*
 * Stops the pull-to-refresh spinner of a PlayerActivity; the null check skips the call when
 * swipeRefresh is not set.
 */
package app.background.tasks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class StopRefreshTask implements Runnable {
    public final PlayerActivity activity;

    public StopRefreshTask(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void run() {
        SwipeRefreshLayout layout = activity.swipeRefresh;
        if (layout != null) {
            layout.setRefreshing(false);
        }
    }
}
