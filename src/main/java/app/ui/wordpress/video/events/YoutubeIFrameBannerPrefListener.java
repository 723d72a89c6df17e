/*
 * Reacts when the "is_temporary_hide_banner" preference changes for the YouTube iframe screen. A
 * hidden banner gets an immediate refreshBanner. Others get YoutubeIFrameBannerRetryTask posted to
 * the main looper one second later, and that task calls openYoutubePlayer only if the activity is
 * still open and banners are still not hidden.
 */
package app.ui.wordpress.video.events;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.ui.activities.wordpress.video.YoutubeIFrameActivity;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class YoutubeIFrameBannerPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final YoutubeIFrameActivity activity;

    public YoutubeIFrameBannerPrefListener(YoutubeIFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        YoutubeIFrameActivity activity = this.activity;
        List<String> asList = Arrays.asList(new String[]{"is_temporary_hide_banner"});
        // Keys other than this one, and a null key, pass with no effect.
        if (asList.contains(str) && "is_temporary_hide_banner".equals(str)) {
            if (PrefsHelper.isTemporaryHideBanner(activity)) {
                activity.releaseAds();
            } else {
                // The delay is 1000 ms, and the main-looper Handler runs the retry on the UI
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(new YoutubeIFrameBannerRetryTask(activity), TimeUnit.MILLISECONDS.toMillis(1000));
            }
        }
    }
}
