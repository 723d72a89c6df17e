/*
 * Switches the owner's swipeRefreshLayout into its refreshing state; when the layout has not been
 * assigned, the run does nothing.
 */
package app.ui.video.context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshRunnable implements Runnable {
    public final MuvListFragment owner;

    public SwipeRefreshRunnable(MuvListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final SwipeRefreshLayout layout = owner.swipeRefresh;
        if (layout != null) {
            layout.setRefreshing(true);
        }
    }
}
