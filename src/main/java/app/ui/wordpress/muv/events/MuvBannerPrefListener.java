/*
 * Reacts when the "is_temporary_hide_banner" preference changes while the Muv detail screen is
 * listening. While banners are hidden it calls refreshBanner right away. Otherwise it posts
 * MuvBannerRetryTask to the main looper one second later, and that task calls openPlayer only if
 * the screen is still open and banners are still not hidden.
 */
package app.ui.wordpress.muv.events;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.ui.activities.wordpress.muv.MuvPostDetailActivity;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MuvBannerPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MuvPostDetailActivity activity;

    public MuvBannerPrefListener(MuvPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        MuvPostDetailActivity activity = this.activity;
        List<String> asList = Arrays.asList(new String[]{"is_temporary_hide_banner"});
        // Any other key, and a null key, is ignored.
        if (asList.contains(str) && "is_temporary_hide_banner".equals(str)) {
            if (PrefsHelper.isTemporaryHideBanner(activity)) {
                activity.refreshBanner();
            } else {
                // The delay is 1000 ms. Because the Handler is bound to the main looper, the retry
                // runs on the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(new MuvBannerRetryTask(activity), TimeUnit.MILLISECONDS.toMillis(1000));
            }
        }
    }
}
