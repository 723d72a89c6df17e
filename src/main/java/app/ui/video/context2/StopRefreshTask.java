package app.ui.video.context2;

/**
 * Turns off the list fragment's swipe-refresh spinner; ListStateObserver posts it 250 ms after the
 * work finishes. A null layout makes it a no-op.
 */
public final class StopRefreshTask implements Runnable {
    public final VideoListFragment fragment;

    public StopRefreshTask(final VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final VideoListFragment fragment = this.fragment;
        if (fragment.swipeRefreshLayout != null) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
