/*
 * Reacts when the "is_temporary_hide_banner" preference changes for the YouTube Muv iframe screen.
 * A hidden banner gets an immediate refreshBanner. Others get YoutubeMuvIFrameBannerRetryTask
 * posted to the main looper one second later; that task calls openYoutubePlayer only if the
 * activity is still open and banners are still not hidden.
 */
package app.ui.wordpress.muv.events;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.ui.activities.wordpress.muv.YoutubeMuvIFrameActivity;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class YoutubeMuvIFrameBannerPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final YoutubeMuvIFrameActivity activity;

    public YoutubeMuvIFrameBannerPrefListener(YoutubeMuvIFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        YoutubeMuvIFrameActivity activity = this.activity;
        List<String> asList = Arrays.asList(new String[]{"is_temporary_hide_banner"});
        // Any other changed key, and a null key, is ignored.
        if (asList.contains(str) && "is_temporary_hide_banner".equals(str)) {
            if (PrefsHelper.isTemporaryHideBanner(activity)) {
                activity.releaseAds();
            } else {
                // The delay is 1000 ms, and the main-looper Handler runs the retry on the UI
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(new YoutubeMuvIFrameBannerRetryTask(activity), TimeUnit.MILLISECONDS.toMillis(1000));
            }
        }
    }
}
