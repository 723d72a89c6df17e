/*
 * Reacts when the "is_temporary_hide_banner" preference changes for the video iframe screen. If
 * the banner is hidden, refreshBanner runs at once. Otherwise VideoIFrameBannerRetryTask is
 * scheduled on the main looper after one second, and it re-checks that the activity is open and
 * the banner is not hidden before calling openPlayer.
 */
package app.ui.wordpress.video.events;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.ui.activities.wordpress.video.VideoPostIFrameActivity;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class VideoIFrameBannerPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final VideoPostIFrameActivity activity;

    public VideoIFrameBannerPrefListener(VideoPostIFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        VideoPostIFrameActivity activity = this.activity;
        List<String> asList = Arrays.asList(new String[]{"is_temporary_hide_banner"});
        // Any other key, and a null key, is ignored.
        if (asList.contains(str) && "is_temporary_hide_banner".equals(str)) {
            if (PrefsHelper.isTemporaryHideBanner(activity)) {
                activity.destroyBottomBanners();
            } else {
                // The delay is 1000 ms, and the main-looper Handler puts the retry on the UI
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(new VideoIFrameBannerRetryTask(activity), TimeUnit.MILLISECONDS.toMillis(1000));
            }
        }
    }
}
