/*
 * Runs after the delay set by VideoBannerPrefListener and calls openPlayer on the video detail
 * activity. It does so only if the activity is still open and banners are still not hidden, since
 * either may change in that second.
 */
package app.ui.wordpress.video.events;

import com.garlarex.app.ui.activities.wordpress.video.VideoPostDetailActivity;

import com.garlarex.app.utils.PrefsHelper;

public final class VideoBannerRetryTask implements Runnable {
    public final VideoPostDetailActivity activity;

    public VideoBannerRetryTask(VideoPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VideoPostDetailActivity activity = this.activity;
        if (!activity.isFinishing() && !PrefsHelper.isTemporaryHideBanner(activity)) {
            activity.openPlayer();
        }
    }
}
