/*
 * Delayed retry that reloads the post in a WpPostIFrameActivity; WpPostPrefsListener posts it when
 * the temporary banner hide is lifted.
 */
package app.background.tasks;

import com.garlarex.app.ui.activities.wordpress.WpPostIFrameActivity;

import com.garlarex.app.utils.PrefsHelper;

public final class WpPostIFrameRetryTask implements Runnable {
    public final WpPostIFrameActivity activity;

    public WpPostIFrameRetryTask(final WpPostIFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WpPostIFrameActivity act = activity;

        // The reload is skipped if the activity is closing, or if the hide flag was set again
        // during the delay.
        if (!act.isFinishing()) {
            if (!PrefsHelper.isTemporaryHideBanner(act)) {
                act.loadPost();
            }
        }

    }

}
