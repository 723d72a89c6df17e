/*
 * Watches the is_temporary_hide_banner preference for a MubPostIFrameActivity. When the flag reads
 * true, loadBanners runs immediately. When it reads false, MubIFrameBannerTask is posted to the
 * main looper 1000 ms later and re-checks the flag before calling loadPost. Changes to other keys
 * are ignored.
 */
package app.ui.listeners.mub;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostIFrameActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MubIFramePrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MubPostIFrameActivity activity;

    public MubIFramePrefsListener(MubPostIFrameActivity mubPostIFrameActivity) {
        this.activity = mubPostIFrameActivity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        MubPostIFrameActivity activity = this.activity;
        List asList = Arrays.asList(new String[]{"is_temporary_hide_banner"});
        if (asList.contains(str)) {
            if ("is_temporary_hide_banner".equals(str)) {
                if (PrefsHelper.isTemporaryHideBanner(activity)) {
                    activity.destroyBottomBanners();

                } else {
                    // The posted task holds the activity until it runs, so it checks isFinishing
                    // itself before doing any work.
                    new Handler(Looper.getMainLooper()).postDelayed(new MubIFrameBannerTask(activity), TimeUnit.MILLISECONDS.toMillis(1000));
                }
            }
        }
    }
}
