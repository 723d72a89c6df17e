/*
 * Watches the is_temporary_hide_banner preference for a MubPostDetailActivity. A true flag calls
 * loadBanners immediately. A false flag posts MubBannerTask to the main looper after 1000 ms, and
 * that task reads the flag again before loading. Other keys and a null key have no effect.
 */
package app.ui.listeners.mub;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostDetailActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MubPostBannerPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MubPostDetailActivity activity;

    public MubPostBannerPrefsListener(MubPostDetailActivity mubPostDetailActivity) {
        this.activity = mubPostDetailActivity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        MubPostDetailActivity activity = this.activity;
        List asList = Arrays.asList(new String[]{"is_temporary_hide_banner"});
        if (asList.contains(str)) {
            if ("is_temporary_hide_banner".equals(str)) {
                if (PrefsHelper.isTemporaryHideBanner(activity)) {
                    activity.refreshBanner();

                } else {
                    // A Handler on the main looper posts the task to the UI thread whichever
                    // thread delivered the change.
                    new Handler(Looper.getMainLooper()).postDelayed(new MubBannerTask(activity), TimeUnit.MILLISECONDS.toMillis(1000));
                }
            }
        }
    }
}
