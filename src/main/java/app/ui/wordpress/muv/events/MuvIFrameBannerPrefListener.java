/*
 * Reacts when the "is_temporary_hide_banner" preference changes for the Muv iframe screen. If the
 * banner is hidden, refreshBanner is called at once. Otherwise MuvIFrameBannerRetryTask is
 * scheduled on the main looper after one second, and it re-checks that the activity is open and
 * the banner is not hidden before calling openPlayer.
 */
package app.ui.wordpress.muv.events;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.ui.activities.wordpress.muv.MuvPostIFrameActivity;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MuvIFrameBannerPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MuvPostIFrameActivity activity;

    public MuvIFrameBannerPrefListener(MuvPostIFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        MuvPostIFrameActivity activity = this.activity;
        List<String> asList = Arrays.asList(new String[]{"is_temporary_hide_banner"});
        // Keys other than "is_temporary_hide_banner", and a null key, fall through with no effect.
        if (asList.contains(str) && "is_temporary_hide_banner".equals(str)) {
            if (PrefsHelper.isTemporaryHideBanner(activity)) {
                activity.destroyBottomBanners();
            } else {
                // The delay is 1000 ms, and the main-looper Handler makes the retry run on the UI
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(new MuvIFrameBannerRetryTask(activity), TimeUnit.MILLISECONDS.toMillis(1000));
            }
        }
    }
}
