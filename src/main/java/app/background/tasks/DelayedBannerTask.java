/*
 * Runs after BannerPrefsListener's delay and calls loadPostByType only if the activity is still
 * open and the hide-banner flag has not turned true again in the meantime.
 */
package app.background.tasks;

import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.app.ui.activities.wordpress.WpPostDetailActivity;

public final class DelayedBannerTask implements Runnable {
    public final WpPostDetailActivity activity;

    public DelayedBannerTask(WpPostDetailActivity wpPostDetailActivity) {
        this.activity = wpPostDetailActivity;
    }

    @Override
    public void run() {
        WpPostDetailActivity activity = this.activity;
        if (!activity.isFinishing() && !PrefsHelper.isTemporaryHideBanner(activity)) {
            activity.loadPostByType();
        }
    }
}
