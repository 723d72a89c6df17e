/*
 * Runs after the one-second delay set by YoutubeIFrameBannerPrefListener and calls
 * openYoutubePlayer. It calls it only while the activity is still open and banners have not been
 * hidden in the meantime.
 */
package app.ui.wordpress.video.events;

import com.garlarex.app.ui.activities.wordpress.video.YoutubeIFrameActivity;

import com.garlarex.app.utils.PrefsHelper;

public final class YoutubeIFrameBannerRetryTask implements Runnable {
    public final YoutubeIFrameActivity activity;

    public YoutubeIFrameBannerRetryTask(YoutubeIFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        YoutubeIFrameActivity activity = this.activity;
        if (!activity.isFinishing() && !PrefsHelper.isTemporaryHideBanner(activity)) {
            activity.openYoutubePlayer();
        }
    }
}
