/*
 * Runs one second after the iframe screen's preference change and calls openPlayer. It does so
 * only if the activity is not finishing and banners have not been hidden in the meantime.
 */
package app.ui.wordpress.muv.events;

import com.garlarex.app.ui.activities.wordpress.muv.MuvPostIFrameActivity;

import com.garlarex.app.utils.PrefsHelper;

public final class MuvIFrameBannerRetryTask implements Runnable {
    public final MuvPostIFrameActivity activity;

    public MuvIFrameBannerRetryTask(MuvPostIFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MuvPostIFrameActivity activity = this.activity;
        if (!activity.isFinishing() && !PrefsHelper.isTemporaryHideBanner(activity)) {
            activity.openPlayer();
        }
    }
}
