/*
 * Reacts when the "is_temporary_hide_banner" preference changes for the video detail screen.
 * A hidden banner gets refreshBanner immediately. Otherwise VideoBannerRetryTask is posted
 * to the main looper one second later, and that task calls openPlayer only if the screen is still
 * open and banners are still not hidden.
 */
package app.ui.wordpress.video.events;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.ui.activities.wordpress.video.VideoPostDetailActivity;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class VideoBannerPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final VideoPostDetailActivity activity;

    public VideoBannerPrefListener(VideoPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        VideoPostDetailActivity activity = this.activity;
        List<String> asList = Arrays.asList(new String[]{"is_temporary_hide_banner"});
        // Other keys, and a null key, are ignored.
        if (asList.contains(str) && "is_temporary_hide_banner".equals(str)) {
            if (PrefsHelper.isTemporaryHideBanner(activity)) {
                activity.refreshBanner();
            } else {
                // The delay is 1000 ms, and the main-looper Handler makes the retry run on the UI
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(new VideoBannerRetryTask(activity), TimeUnit.MILLISECONDS.toMillis(1000));
            }
        }
    }
}
