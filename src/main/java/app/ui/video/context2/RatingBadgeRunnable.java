/*
 * Shows VideoContextSheet's rating badge from a fetched IMDbJson. The sheet comes from the
 * fetcher's weak reference.
 */
package app.ui.video.context2;

import android.text.TextUtils;
import android.view.View;

import com.garlarex.R;
import com.garlarex.app.model.imdb.AggregateRating;
import com.garlarex.app.model.imdb.IMDbJson;

public final class RatingBadgeRunnable implements Runnable {
    public final IMDbJson json;
    public final VideoContextSheet.RatingFetcher fetcher;
    public RatingBadgeRunnable(VideoContextSheet.RatingFetcher fetcher, IMDbJson json) {
        this.fetcher = fetcher;
        this.json = json;
    }

    @Override
    public final void run() {
        VideoContextSheet.RatingFetcher fetcher = this.fetcher;
        IMDbJson json = this.json;

        try {
            final VideoContextSheet sheet = fetcher.fragmentRef.get();
            // Nothing changes if the sheet is gone, J() is false or json is null. The badge keeps
            // its previous visibility and text.
            if (sheet != null && sheet.J() && sheet.l() != null && json != null) {

                String r = null;
                final AggregateRating aggregateRating = json.aggregateRating;

                // The badge appears only when ratingValue is non-empty. That value is filled into
                // the badge_rating string, so a value of 7.5 gives that string with 7.5 in place.
                if (aggregateRating != null && !TextUtils.isEmpty(aggregateRating.ratingValue)) {
                    r = sheet.F(R.string.badge_rating, aggregateRating.ratingValue);
                }

                if (r != null) {
                    sheet.ratingView.setVisibility(View.VISIBLE);
                    sheet.ratingView.setText(r);
                }
            }

        } catch (Exception e) {
        }
    }
}
