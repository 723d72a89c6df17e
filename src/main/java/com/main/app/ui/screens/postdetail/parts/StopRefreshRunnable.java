/*
 * Stops the post list's swipe-to-refresh indicator with setRefreshing(false), and skips the call
 * while the fragment's swipeRefresh field is still unassigned.
 */
package com.main.app.ui.screens.postdetail.parts;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class StopRefreshRunnable implements Runnable {
    public final PostListFragment fragment;
    @Override
    public final void run() {
        final SwipeRefreshLayout swipeRefresh = this.fragment.swipeRefresh;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
    public StopRefreshRunnable(final PostListFragment fragment) {
        this.fragment = fragment;
    }
}
