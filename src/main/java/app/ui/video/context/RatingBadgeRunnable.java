/*
 * Fills the fragment's ratingBadge on the UI thread with the text fragment.F builds from
 * badge_rating and aggregateRating.ratingValue. The badge is made visible only when fragmentRef
 * yields a fragment, J() holds, l() is present, json is non-null and ratingValue is non-empty.
 * Otherwise the badge keeps its previous visibility, so a result without a rating never shows an
 * empty badge.
 */
package app.ui.video.context;

import android.text.TextUtils;
import android.view.View;

import com.garlarex.R;
import com.garlarex.app.model.imdb.AggregateRating;
import com.garlarex.app.model.imdb.IMDbJson;

public final class RatingBadgeRunnable implements Runnable {
    public final VideoContextFragment.RatingFetcher task;

    public final IMDbJson json;

    public RatingBadgeRunnable(VideoContextFragment.RatingFetcher task, IMDbJson json) {
        this.task = task;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            final VideoContextFragment fragment = task.fragmentRef.get();
            if (fragment != null && fragment.J() && fragment.l() != null && json != null) {
                final AggregateRating aggregateRating = json.aggregateRating;
                if (aggregateRating != null && !TextUtils.isEmpty(aggregateRating.ratingValue)) {
                    final String badge = fragment.F(R.string.badge_rating, aggregateRating.ratingValue);
                    fragment.ratingText.setVisibility(View.VISIBLE);
                    fragment.ratingText.setText(badge);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
