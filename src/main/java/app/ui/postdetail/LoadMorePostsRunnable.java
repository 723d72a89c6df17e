/*
 * Queues a FeedSyncTask for the fragment's view model on the background executor, skipping the run
 * when J() is false or no view model exists, which lets LoadStateObserver post it with a delay.
 */
package app.ui.postdetail;

import app.wp.viewmodel.FeedSyncTask;
import app.wp.viewmodel.RelatedPostsViewModel;

public final class LoadMorePostsRunnable implements Runnable {
    public final WpPostFragment fragment;

    public LoadMorePostsRunnable(WpPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        WpPostFragment fragment = this.fragment;
        if (fragment.J()) {
            RelatedPostsViewModel viewModel = fragment.viewModel;
            if (viewModel != null) {
                viewModel.appExecutors.backgroundExecutor.execute(new FeedSyncTask(viewModel));
            }
        }
    }
}
