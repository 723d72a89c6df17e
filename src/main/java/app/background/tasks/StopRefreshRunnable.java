/*
 * Turns off the refresh spinner of a BaseContentActivity when posted by scheduleStopRefresh; skips
 * if swipeRefresh is null.
 */
package app.background.tasks;

public final class StopRefreshRunnable implements Runnable {
    public final BaseContentActivity activity;

    public StopRefreshRunnable(BaseContentActivity baseContentActivity) {
        this.activity = baseContentActivity;
    }

    @Override
    public final void run() {
        if (activity.swipeRefresh != null) {
            activity.swipeRefresh.setRefreshing(false);
        }
    }
}
