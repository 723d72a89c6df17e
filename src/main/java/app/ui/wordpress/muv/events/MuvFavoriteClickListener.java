/*
 * Turns a click on the favorite control into a MuvFavoriteToggleTask on the disk I/O executor. It
 * passes the activity's current extras, so the toggle acts on the post being shown.
 */
package app.ui.wordpress.muv.events;

import android.os.Bundle;
import android.view.View;

import app.config.AppExecutors;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostDetailActivity;

public final class MuvFavoriteClickListener implements View.OnClickListener {
    public final MuvPostDetailActivity activity;

    public MuvFavoriteClickListener(MuvPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MuvPostDetailActivity activity = this.activity;
        Bundle extras = activity.extras;
        AppExecutors executors = activity.appExecutors;
        // If the activity has no executors set, the click does nothing.
        if (executors != null) {
            executors.diskIO.execute(new MuvFavoriteToggleTask(activity, extras));
        }
    }
}
