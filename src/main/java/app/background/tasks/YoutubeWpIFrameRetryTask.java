/*
 * Delayed retry posted by YoutubePostPrefsListener that reloads the video of a
 * YoutubeWpIFrameActivity after the banner hide is lifted.
 */
package app.background.tasks;

import com.garlarex.app.ui.activities.wordpress.YoutubeWpIFrameActivity;

import com.garlarex.app.utils.PrefsHelper;

public final class YoutubeWpIFrameRetryTask implements Runnable {
    public final YoutubeWpIFrameActivity activity;

    public YoutubeWpIFrameRetryTask(final YoutubeWpIFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        YoutubeWpIFrameActivity act = activity;

        // Nothing happens if the activity is finishing or if the hide flag was turned on again
        // while the task was waiting.
        if (!act.isFinishing()) {
            if (!PrefsHelper.isTemporaryHideBanner(act)) {
                act.loadVideo();
            }
        }

    }

}
