/*
 * Queues a RelatedPostCacheTask for the fragment's view model on that model's background executor,
 * but only when the fragment's J() holds.
 */
package com.main.app.ui.screens.postdetail.parts;

import app.mub.viewmodel.RelatedPostCacheTask;
import app.mub.viewmodel.RelatedPostsViewModel;

public final class FetchRunnable implements Runnable {
    public final RelatedPostsFragment fragment;
    @Override
    public final void run() {
        final RelatedPostsFragment owner;
        owner = this.fragment;
        if (owner.J()) {
            final RelatedPostsViewModel viewModel = owner.viewModel;
            // A viewModel that is not yet assigned makes the run a silent no-op rather than a
            // failure.
            if (viewModel != null) {
                viewModel.executors.background.execute(new RelatedPostCacheTask(viewModel));
            }
        }
    }
    public FetchRunnable(final RelatedPostsFragment fragment) {
        this.fragment = fragment;
    }
}
