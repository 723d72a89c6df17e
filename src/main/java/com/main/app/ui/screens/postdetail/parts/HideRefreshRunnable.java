/*
 * Turns the swipe-refresh spinner on for a PostListFragment, skipping it when the layout has not
 * been built.
 */
package com.main.app.ui.screens.postdetail.parts;

public final class HideRefreshRunnable implements Runnable {
    public final PostListFragment fragment;

    public HideRefreshRunnable(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PostListFragment f = this.fragment;
        if (f.swipeRefresh != null) {
            f.swipeRefresh.setRefreshing(true);
        }
    }
}
