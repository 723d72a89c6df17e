/*
 * Preference listener that reacts only to is_temporary_hide_banner for RelatedVideoFragment2,
 * calling destroyAds at once when PrefsHelper reports the banner hidden and otherwise posting a
 * RefreshRunnable to the main looper.
 */
package app.ui.video.context2;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class HideBannerPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final RelatedVideoFragment2 fragment;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        RelatedVideoFragment2 relatedFragment = this.fragment;
        Objects.requireNonNull(relatedFragment);
        // A null or unrelated key fails both checks and is ignored; the RefreshRunnable gets the
        // fragment after a 1000 ms delay.
        if (Arrays.asList("is_temporary_hide_banner").contains(str) && "is_temporary_hide_banner".equals(str)) {
            if (PrefsHelper.isTemporaryHideBanner(relatedFragment.y0())) {
                relatedFragment.destroyAds();
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new RefreshRunnable(relatedFragment), TimeUnit.MILLISECONDS.toMillis(1000));
            }
        }
    }

    public HideBannerPrefsListener(RelatedVideoFragment2 relatedFragment) {
        this.fragment = relatedFragment;
    }
}
