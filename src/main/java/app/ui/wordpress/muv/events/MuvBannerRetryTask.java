/*
 * Runs after a delay and calls openPlayer on the detail activity. It does so only while the
 * activity is still open and banners are still not hidden, because either may have changed during
 * the wait.
 */
package app.ui.wordpress.muv.events;

import com.garlarex.app.ui.activities.wordpress.muv.MuvPostDetailActivity;

import com.garlarex.app.utils.PrefsHelper;

public final class MuvBannerRetryTask implements Runnable {
    public final MuvPostDetailActivity activity;

    public MuvBannerRetryTask(MuvPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MuvPostDetailActivity activity = this.activity;
        if (!activity.isFinishing() && !PrefsHelper.isTemporaryHideBanner(activity)) {
            activity.openPlayer();
        }
    }
}
