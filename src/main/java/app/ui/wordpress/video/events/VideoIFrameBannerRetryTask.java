/*
 * Runs one second after the video iframe screen's preference change and calls openPlayer. It skips
 * the call if the activity is finishing or banners have been hidden during the delay.
 */
package app.ui.wordpress.video.events;

import com.garlarex.app.ui.activities.wordpress.video.VideoPostIFrameActivity;

import com.garlarex.app.utils.PrefsHelper;

public final class VideoIFrameBannerRetryTask implements Runnable {
    public final VideoPostIFrameActivity activity;

    public VideoIFrameBannerRetryTask(VideoPostIFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VideoPostIFrameActivity activity = this.activity;
        if (!activity.isFinishing() && !PrefsHelper.isTemporaryHideBanner(activity)) {
            activity.openPlayer();
        }
    }
}
