/*
 * UI-thread step of the IMDb rating load. It gets the VideoContextSheet from the loader's
 * fragmentRef and acts only if the sheet still exists, passes J(), has a non-null l() and json is
 * not null. It then formats aggregateRating.ratingValue with R.string.badge_rating and shows the
 * result in ratingView.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.text.TextUtils;
import android.view.View;

import com.garlarex.R;
import com.garlarex.app.model.imdb.AggregateRating;
import com.garlarex.app.model.imdb.IMDbJson;

/**
 * Shows the fetched rating in {@link VideoContextSheet#ratingView} on the main
 * thread. Any failure is ignored.
 */
public final class UpdateRatingRunnable implements Runnable {

    public final VideoContextSheet.ImdbLoader task;
    public final IMDbJson json;

    public UpdateRatingRunnable(VideoContextSheet.ImdbLoader task, IMDbJson json) {
        this.task = task;
        this.json = json;
    }

    @Override
    public void run() {
        final VideoContextSheet.ImdbLoader task = this.task;
        final IMDbJson json = this.json;

        try {
            // fragmentRef.get() may return null, and then nothing is shown.
            final VideoContextSheet fragment = task.fragmentRef.get();
            if (fragment != null && fragment.J() && fragment.l() != null && json != null) {
                final AggregateRating aggregateRating = json.aggregateRating;
                // A missing aggregateRating or an empty ratingValue leaves ratingView as it was,
                // so the view becomes visible only once a real rating exists.
                if (aggregateRating != null
                        && !TextUtils.isEmpty(aggregateRating.ratingValue)) {
                    final String rating = fragment.F(R.string.badge_rating, aggregateRating.ratingValue);

                    fragment.ratingView.setVisibility(View.VISIBLE);
                    fragment.ratingView.setText(rating);
                }
            }
        } catch (Exception ignored) {
            // ignored
        }

    }
}
