/*
 * Runnable that sets PostListFragment2's swipeContainer to not refreshing, doing nothing if the
 * container is null.
 */
package com.main.app.ui.screens.postdetail.parts;

/**
 * Stops the pull-to-refresh spinner. Posted by {@link WorkStateObserver} once the
 * refresh work has finished.
 */
public final class StopRefreshRunnable2 implements Runnable {

    public final PostListFragment2 fragment;

    public StopRefreshRunnable2(PostListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The null check runs only when the runnable is executed, which is after the delay the
        // poster chose.
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
