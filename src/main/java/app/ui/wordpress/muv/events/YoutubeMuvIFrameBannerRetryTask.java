/*
 * Runs after the one-second delay set by the YouTube Muv preference listener and calls
 * openYoutubePlayer. It skips the call if the activity is finishing or banners have been hidden
 * during the wait.
 */
package app.ui.wordpress.muv.events;

import com.garlarex.app.ui.activities.wordpress.muv.YoutubeMuvIFrameActivity;

import com.garlarex.app.utils.PrefsHelper;

public final class YoutubeMuvIFrameBannerRetryTask implements Runnable {
    public final YoutubeMuvIFrameActivity activity;

    public YoutubeMuvIFrameBannerRetryTask(YoutubeMuvIFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        YoutubeMuvIFrameActivity activity = this.activity;
        if (!activity.isFinishing() && !PrefsHelper.isTemporaryHideBanner(activity)) {
            activity.openYoutubePlayer();
        }
    }
}
