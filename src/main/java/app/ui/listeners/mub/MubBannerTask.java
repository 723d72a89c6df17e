/*
 * Runs after MubPostBannerPrefsListener's delay and calls loadPostByType only when the
 * MubPostDetailActivity is still open and the hide-banner flag is still false.
 */
package app.ui.listeners.mub;

import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostDetailActivity;

public final class MubBannerTask implements Runnable {
    public final MubPostDetailActivity activity;

    public MubBannerTask(MubPostDetailActivity mubPostDetailActivity) {
        this.activity = mubPostDetailActivity;
    }

    @Override
    public void run() {
        MubPostDetailActivity activity = this.activity;
        if (!activity.isFinishing() && !PrefsHelper.isTemporaryHideBanner(activity)) {
            activity.loadPostByType();
        }
    }
}
