/*
 * Preference listener that reacts only to is_temporary_hide_banner for the related-video fragment.
 * When PrefsHelper reports the banner hidden it releases the ads at once; otherwise it posts a
 * DelayedBannerTask to the main looper one second later, which checks the preference again before
 * loading.
 */
package app.ui.video.context2;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class BannerPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final RelatedVideoFragment fragment;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        RelatedVideoFragment relatedFragment = this.fragment;
        Objects.requireNonNull(relatedFragment);
        // Both checks test the same single key, so a null or any other key returns without action.
        if (Arrays.asList("is_temporary_hide_banner").contains(str) && "is_temporary_hide_banner".equals(str)) {
            if (PrefsHelper.isTemporaryHideBanner(relatedFragment.y0())) {
                relatedFragment.releaseAds();
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedBannerTask(relatedFragment), TimeUnit.MILLISECONDS.toMillis(1000));
            }
        }
    }

    public BannerPrefsListener(RelatedVideoFragment relatedFragment) {
        this.fragment = relatedFragment;
    }
}
