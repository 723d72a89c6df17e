/*
 * Runs after YoutubeIFramePrefsListener's delay and calls loadVideo only when the
 * YoutubeMubIFrameActivity is not finishing and the hide-banner flag has stayed false.
 */
package app.ui.listeners.mub;

import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.app.ui.activities.wordpress.mub.YoutubeMubIFrameActivity;

public final class YoutubeIFrameBannerTask implements Runnable {
    public final YoutubeMubIFrameActivity activity;

    public YoutubeIFrameBannerTask(YoutubeMubIFrameActivity youtubeMubIFrameActivity) {
        this.activity = youtubeMubIFrameActivity;
    }

    @Override
    public void run() {
        YoutubeMubIFrameActivity activity = this.activity;
        if (!activity.isFinishing() && !PrefsHelper.isTemporaryHideBanner(activity)) {
            activity.loadVideo();
        }
    }
}
