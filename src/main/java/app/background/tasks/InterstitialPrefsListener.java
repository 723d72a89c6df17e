/*
 * Reacts to shared-preference writes that signal interstitial ad events for a BaseContentActivity.
 * A loaded event shows an interstitial if AppConfig allows one on post detail, choosing between
 * three ad objects held by the host according to AppConfig flags. A failed or opened event
 * dismisses the host's loading dialog, and other keys are ignored.
 */
package app.background.tasks;

import android.content.SharedPreferences;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.config.AppConfig;

import java.util.Arrays;
import java.util.List;

public final class InterstitialPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final BaseContentActivity host;

    public InterstitialPrefsListener(final BaseContentActivity host) {
        this.host = host;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        BaseContentActivity h = host;

        // The three event keys are checked before the switch, so other preference changes never
        // reach it, and a null key never reaches the string switch, which would throw on null.
        List<String> keys = Arrays.asList("on_interstitial_ad_loaded", "on_interstitial_ad_failed", "on_interstitial_ad_opened");
        if (keys.contains(key)) {
            switch (key) {
                case "on_interstitial_ad_loaded": {
                    // Exceptions from the config reads or the show calls are swallowed, so a
                    // failing ad leaves the activity as it was.
                    try {
                        if (AppConfig.isShowInterstitialWpPostDetail()) {
                            // Precedence: the mopub flag wins over the
                            // isShowFacebookInterstitialWpPostDetail flag, and admobInterstitial
                            // is used only when neither is set; each path shows nothing if its ad
                            // object is null or not ready.
                            if (AppConfig.isShowMopubInterstitialWpPostDetail()) {
                                if (h.mopubInterstitial != null) {
                                    if (h.mopubInterstitial.isReady()) {
                                        h.mopubInterstitial.show();
                                    }
                                }
                            } else if (AppConfig.isShowFacebookInterstitialWpPostDetail()) {
                                if (h.interstitialAd != null) {
                                    if (h.interstitialAd.isAdLoaded()) {
                                        h.interstitialAd.show();
                                    }
                                }
                            } else {
                                InterstitialAd interstitialAd = h.admobInterstitial;
                                if (interstitialAd != null) {
                                    // The callback is attached before show so that the full-screen
                                    // events of this display are handled by an
                                    // ActivityFullScreenAdCallback for the host.
                                    interstitialAd.setFullScreenContentCallback(new ActivityFullScreenAdCallback(h));
                                    h.admobInterstitial.show(h);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case "on_interstitial_ad_failed":
                // A failure and an opened ad both end the wait, so the loading dialog is closed in
                // either case; if it was never created, it is left alone.
                case "on_interstitial_ad_opened": {
                    if (h.loadingDialog != null) {
                        h.loadingDialog.dismiss();
                    }
                    break;
                }
            }
        }

    }

}
