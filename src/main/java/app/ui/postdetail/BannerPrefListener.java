/*
 * Reacts to changes of the "is_temporary_hide_banner" preference for a WpPostFragment. When the
 * stored flag says hide, the fragment's ads are destroyed at once. Otherwise a RetryLoadRunnable
 * is posted on the main looper to run one second later. All other keys are ignored.
 */
package app.ui.postdetail;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class BannerPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final WpPostFragment presenter;

    public BannerPrefListener(WpPostFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Both checks pass only for this one key, so a null key falls through without action.
        if (Arrays.asList(new String[]{"is_temporary_hide_banner"}).contains(key) && "is_temporary_hide_banner".equals(key)) {
            // The callback gives only the key, so the new value is read back through PrefsHelper.
            if (PrefsHelper.isTemporaryHideBanner(presenter.y0())) {
                presenter.destroyAds();
            } else {
                // Show the banner again after a short delay
                new Handler(Looper.getMainLooper()).postDelayed(new RetryLoadRunnable(presenter), TimeUnit.MILLISECONDS.toMillis(1000L));
            }
        }
    }
}
