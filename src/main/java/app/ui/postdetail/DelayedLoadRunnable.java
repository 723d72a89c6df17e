/*
 * Retries a related-posts load for a YoutubeWpFragment by submitting a FeedSyncTask to the view
 * model's networkIO executor, so the sync runs off the calling thread.
 */
package app.ui.postdetail;

import app.wp.viewmodel.FeedSyncTask;
import app.wp.viewmodel.RelatedPostsViewModel;

public final class DelayedLoadRunnable implements Runnable {

    public final YoutubeWpFragment presenter;

    public DelayedLoadRunnable(YoutubeWpFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.J()) {
            RelatedPostsViewModel relatedPosts = presenter.relatedViewModel;
            // If no view model exists yet, the retry is dropped rather than queued.
            if (relatedPosts != null) {
                relatedPosts.appExecutors.networkIO.execute(new FeedSyncTask(relatedPosts));
            }
        }
    }
}
