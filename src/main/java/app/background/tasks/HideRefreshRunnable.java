/*
 * Turns off the refresh indicator of a StreamDetailActivity's swipeRefresh layout; when that field
 * is null, run does nothing.
 */
package app.background.tasks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class HideRefreshRunnable implements Runnable {
    public final StreamDetailActivity host;

    public HideRefreshRunnable(StreamDetailActivity streamDetailActivity) {
        host = streamDetailActivity;
    }

    @Override
    public void run() {
        SwipeRefreshLayout layout = host.swipeRefreshLayout;
        if (layout != null) {
            layout.setRefreshing(false);
        }
    }
}
