/*
 * Runs after MubIFramePrefsListener's delay and calls loadPost only while the
 * MubPostIFrameActivity is still open and the hide-banner flag is still false.
 */
package app.ui.listeners.mub;

import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostIFrameActivity;

public final class MubIFrameBannerTask implements Runnable {
    public final MubPostIFrameActivity activity;

    public MubIFrameBannerTask(MubPostIFrameActivity mubPostIFrameActivity) {
        this.activity = mubPostIFrameActivity;
    }

    @Override
    public void run() {
        MubPostIFrameActivity activity = this.activity;
        if (!activity.isFinishing() && !PrefsHelper.isTemporaryHideBanner(activity)) {
            activity.loadPost();
        }
    }
}
