/*
 * Runnable that, once the related-video fragment passes its J() check, hands a
 * RelatedPostCacheTask for the fragment's view model to that view model's background executor, so
 * the caching work leaves the calling thread.
 */
package app.ui.video.context2;

import app.video.post.viewmodel.RelatedPostCacheTask;
import app.video.post.viewmodel.RelatedVideoViewModel;

public final class RelatedRefreshTask implements Runnable {
    public final RelatedVideoFragment2 fragment;

    public RelatedRefreshTask(final RelatedVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final RelatedVideoFragment2 relatedVideoFragment = this.fragment;
        if (relatedVideoFragment.J()) {
            final RelatedVideoViewModel viewModel = relatedVideoFragment.viewModel;
            // A null view model skips the work without any error.
            if (viewModel != null) {
                viewModel.executors.backgroundExecutor.execute(new RelatedPostCacheTask(viewModel));
            }
        }
    }
}
