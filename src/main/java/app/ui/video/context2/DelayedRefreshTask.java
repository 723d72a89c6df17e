/*
 * Runnable posted by RetryStatusObserver 500 ms after a failed run; if J() still holds and the
 * viewModel exists, it submits a RelatedPostCacheTask for that view model to its background
 * executor.
 */
package app.ui.video.context2;

import app.video.post.viewmodel.RelatedPostCacheTask;
import app.video.post.viewmodel.RelatedVideoViewModel;

public final class DelayedRefreshTask implements Runnable {
    public final RelatedVideoFragment fragment;

    @Override
    public final void run() {
        RelatedVideoFragment relatedFragment = this.fragment;
        if (relatedFragment.J()) {
            RelatedVideoViewModel relatedVideoViewModel = relatedFragment.viewModel;
            if (relatedVideoViewModel != null) {
                relatedVideoViewModel.executors.background.execute(new RelatedPostCacheTask(relatedVideoViewModel));
            }
        }
    }

    public DelayedRefreshTask(RelatedVideoFragment relatedFragment) {
        this.fragment = relatedFragment;
    }
}
