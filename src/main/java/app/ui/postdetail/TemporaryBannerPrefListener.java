/*
 * Watches the "is_temporary_hide_banner" preference for a YoutubeWpFragment. When the flag turns
 * on, the ads are destroyed at once. When it turns off, a DelayedBannerRunnable is posted on the
 * main looper to run after 1000 ms.
 */
package app.ui.postdetail;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class TemporaryBannerPrefListener
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final YoutubeWpFragment presenter;

    public TemporaryBannerPrefListener(YoutubeWpFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (Arrays.asList(new String[]{"is_temporary_hide_banner"}).contains(key) && "is_temporary_hide_banner".equals(key)) {
            // The flag is read back here, and the runnable checks it again when it fires. So hide,
            // then show, then hide within a second ends hidden: the pending runnable sees the flag
            // on and skips loading.
            if (PrefsHelper.isTemporaryHideBanner(presenter.y0())) {
                presenter.destroyAds();
            } else {
                // Show the banner again after a short delay
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedBannerRunnable(presenter), TimeUnit.MILLISECONDS.toMillis(1000L));
            }
        }
    }
}
