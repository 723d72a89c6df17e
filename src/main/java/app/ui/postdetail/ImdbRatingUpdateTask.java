/*
 * Runs on the UI thread with a fetched IMDb result. It shows a formatted rating label only when
 * the fragment reference still resolves, J() and l() pass, and the rating value is non-empty;
 * otherwise the view is left as it was, and any exception is swallowed.
 */
package app.ui.postdetail;

import android.text.TextUtils;

import com.garlarex.R;
import com.garlarex.app.model.imdb.AggregateRating;
import com.garlarex.app.model.imdb.IMDbJson;

// Shows the IMDb rating badge on the UI thread
public final class ImdbRatingUpdateTask implements Runnable {

    public final VideoContextSheet.RatingFetcher holder;
    public final IMDbJson             imdbData;

    public ImdbRatingUpdateTask(final VideoContextSheet.RatingFetcher holder, final IMDbJson data) {
        this.holder   = holder;
        this.imdbData = data;
    }

    @Override
    public final void run() {
        try {
            final VideoContextSheet.RatingFetcher loader = this.holder;
            final IMDbJson               json   = this.imdbData;
            // The lookup can yield null, and a null result from the fetch is possible too; either
            // one skips every view change.
            final VideoContextSheet frag = loader.fragmentRef.get();
            if (frag != null && frag.J() && frag.l() != null && json != null) {
                final AggregateRating rating = json.aggregateRating;
                if (rating != null && !TextUtils.isEmpty(rating.ratingValue)) {
                    final String label = frag.F(R.string.badge_rating, rating.ratingValue);
                    frag.ratingView.setVisibility(0);
                    frag.ratingView.setText(label);
                }
            }
        } catch (Exception ignored) {}
    }
}
