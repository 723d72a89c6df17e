/*
 * Watches the is_temporary_hide_banner preference for a YoutubeMubIFrameActivity. A true flag
 * calls loadBanners at once. A false flag schedules YoutubeIFrameBannerTask on the main looper
 * after 1000 ms, and that task reads the flag again before calling loadVideo. Other keys,
 * including a null key, are ignored.
 */
package app.ui.listeners.mub;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.app.ui.activities.wordpress.mub.YoutubeMubIFrameActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class YoutubeIFramePrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final YoutubeMubIFrameActivity activity;

    public YoutubeIFramePrefsListener(YoutubeMubIFrameActivity youtubeMubIFrameActivity) {
        this.activity = youtubeMubIFrameActivity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        YoutubeMubIFrameActivity activity = this.activity;
        List asList = Arrays.asList(new String[]{"is_temporary_hide_banner"});
        if (asList.contains(str)) {
            if ("is_temporary_hide_banner".equals(str)) {
                if (PrefsHelper.isTemporaryHideBanner(activity)) {
                    activity.releaseAds();

                } else {
                    // The delay is exactly 1000 ms, and the Handler on the main looper delivers
                    // the task on the UI thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new YoutubeIFrameBannerTask(activity), TimeUnit.MILLISECONDS.toMillis(1000));
                }
            }
        }
    }
}
