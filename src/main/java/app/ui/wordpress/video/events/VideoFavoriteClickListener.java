/*
 * Turns a click on the favorite control into a VideoFavoriteToggleTask on the disk I/O executor.
 * It hands over the activity's current extras, so the toggle applies to the post on screen.
 */
package app.ui.wordpress.video.events;

import android.os.Bundle;
import android.view.View;

import app.config.AppExecutors;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostDetailActivity;

public final class VideoFavoriteClickListener implements View.OnClickListener {
    public final VideoPostDetailActivity activity;

    public VideoFavoriteClickListener(VideoPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoPostDetailActivity activity = this.activity;
        Bundle extras = activity.extras;
        AppExecutors executors = activity.appExecutors;
        // When the activity has no executors set, the click has no effect.
        if (executors != null) {
            executors.diskIO.execute(new VideoFavoriteToggleTask(activity, extras));
        }
    }
}
