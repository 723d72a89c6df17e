/*
 * Watches the is_temporary_hide_banner preference for a YoutubeWpIFrameActivity. While the flag is
 * on, the activity releases its ads. Once it is off, YoutubeWpIFrameRetryTask is posted to the
 * main thread to load the video again after one second.
 */
package app.background.tasks;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;

import com.garlarex.app.ui.activities.wordpress.YoutubeWpIFrameActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class YoutubePostPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final YoutubeWpIFrameActivity activity;

    public YoutubePostPrefsListener(final YoutubeWpIFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        YoutubeWpIFrameActivity act = activity;

        List<String> keys = Arrays.asList("is_temporary_hide_banner");
        // Only a change to is_temporary_hide_banner is handled; other keys and null are ignored.
        if (keys.contains(key) && "is_temporary_hide_banner".equals(key)) {
            if (PrefsHelper.isTemporaryHideBanner(act)) {
                act.releaseAds();
            } else {
                // Delayed by 1000 ms on the main looper; the retry task checks the flag and the
                // activity state again before calling loadVideo.
                new Handler(Looper.getMainLooper()).postDelayed(new YoutubeWpIFrameRetryTask(act), TimeUnit.MILLISECONDS.toMillis(1000));
            }
        }

    }

}
