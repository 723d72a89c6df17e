/*
 * Runnable that switches on the refresh spinner of a PostListFragment2's swipe layout, and does
 * nothing if that layout field is still null when it runs.
 */
package com.main.app.ui.screens.postdetail.parts;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshStarter implements Runnable {
    public final PostListFragment2 fragment;

    public SwipeRefreshStarter(PostListFragment2 postListFragment) {
        this.fragment = postListFragment;
    }

    @Override
    public final void run() {
        SwipeRefreshLayout layout = this.fragment.swipeRefresh;

        if (layout != null) {
            layout.setRefreshing(true);
        }
    }
}
