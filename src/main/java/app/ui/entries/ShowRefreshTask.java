/*
 * Turns on the swipe-refresh indicator of an EntryListFragment; WorkStatusObserver posts it with a
 * 150 ms delay.
 */
package app.ui.entries;

public final class ShowRefreshTask implements Runnable {

    public final EntryListFragment fragment;

    public ShowRefreshTask(EntryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.swipeRefresh != null) {
            this.fragment.swipeRefresh.setRefreshing(true);
        }
    }
}
