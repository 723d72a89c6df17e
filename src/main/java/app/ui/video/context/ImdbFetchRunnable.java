/*
 * Fetches rating JSON for task.query on the thread that runs it. It posts RatingBadgeRunnable to
 * the UI thread with the result, but only while fragment.J() holds and l() is present and not
 * finishing. A thrown fetch error skips the badge entirely.
 */
package app.ui.video.context;

import com.garlarex.app.model.imdb.IMDbJson;

public final class ImdbFetchRunnable implements Runnable {
    public final VideoContextFragment.RatingFetcher task;

    public final VideoContextFragment fragment;

    public ImdbFetchRunnable(VideoContextFragment.RatingFetcher task, VideoContextFragment fragment) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            final IMDbJson json = task.fetchImdbRating(task.dbId);
            if (fragment.J() && fragment.l() != null && !fragment.l().isFinishing()) {
                fragment.l().runOnUiThread(new RatingBadgeRunnable(task, json));
            }
        } catch (Exception ignored) {
        }
    }
}
