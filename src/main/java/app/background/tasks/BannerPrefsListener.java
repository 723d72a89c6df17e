/*
 * Watches the is_temporary_hide_banner preference for a WpPostDetailActivity. When the flag reads
 * true, loadBanners runs at once. When it reads false, a DelayedBannerTask is posted to the main
 * thread 1000 ms later, and that task checks the flag again before loading. Changes to any other
 * key are ignored.
 */
package app.background.tasks;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.app.ui.activities.wordpress.WpPostDetailActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BannerPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final WpPostDetailActivity activity;

    public BannerPrefsListener(WpPostDetailActivity wpPostDetailActivity) {
        this.activity = wpPostDetailActivity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        WpPostDetailActivity activity = this.activity;
        List asList = Arrays.asList(new String[]{"is_temporary_hide_banner"});
        if (asList.contains(str)) {
            if ("is_temporary_hide_banner".equals(str)) {
                if (PrefsHelper.isTemporaryHideBanner(activity)) {
                    activity.refreshBanner();
                } else {
                    // The delay is exactly 1000 ms, because converting milliseconds to
                    // milliseconds leaves the value unchanged.
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedBannerTask(activity), TimeUnit.MILLISECONDS.toMillis(1000));
                }
            }
        }
    }
}
