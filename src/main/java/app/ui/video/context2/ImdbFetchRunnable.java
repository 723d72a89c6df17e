/*
 * Fetches the rating for the fetcher's dbId. If the sheet is still J() with a non-finishing
 * activity from l(), it posts RatingBadgeRunnable with the result to the UI thread.
 */
package app.ui.video.context2;

import androidx.fragment.app.Fragment;

import com.garlarex.app.model.imdb.IMDbJson;

public final class ImdbFetchRunnable implements Runnable {
    public final VideoContextSheet.RatingFetcher fetcher;
    public final VideoContextSheet fragment;
    public ImdbFetchRunnable(VideoContextSheet.RatingFetcher fetcher, VideoContextSheet fragment) {
        this.fetcher = fetcher;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        VideoContextSheet.RatingFetcher fetcher = this.fetcher;
        Fragment fragment = this.fragment;

        try {
            // An exception from the fetch skips the post entirely, so the badge is never updated.
            IMDbJson json = fetcher.fetchRating(fetcher.dbId);

            if (fragment.J() && fragment.l() != null && !fragment.l().isFinishing()) {
                fragment.l().runOnUiThread(new RatingBadgeRunnable(fetcher, json));
            }

        } catch (Exception e) {
        }
    }
}
