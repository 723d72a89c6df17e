/*
 * When run and J() is true on YoutubeMubFragment, hands a RelatedPostCacheTask for the fragment's
 * view model to that view model's ioExecutor instead of running it inline. If there is no view
 * model, or J() is false, nothing happens.
 */
package com.main.app.ui.screens.postdetail.parts;

import app.mub.viewmodel.RelatedPostCacheTask;
import app.mub.viewmodel.RelatedPostsViewModel;

public final class PagingRefreshRunnable implements Runnable {
    public final YoutubeMubFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        YoutubeMubFragment youtubeMubFragment = this.fragment;
        if (youtubeMubFragment.J()) {
            RelatedPostsViewModel relatedPostsViewModel = youtubeMubFragment.viewModel;
            if (relatedPostsViewModel != null) {
                relatedPostsViewModel.executors.ioExecutor.execute(new RelatedPostCacheTask(relatedPostsViewModel));
            }
        }
    }

    public PagingRefreshRunnable(YoutubeMubFragment fragment) {
        this.fragment = fragment;
    }
}
