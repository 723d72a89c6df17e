/*
 * Drives a PlayerActivity's playback and ads from shared-preference change events and handles only
 * the six listed keys. Close events and a failed load set playWhenReady and resume the player if
 * one exists, and a rewarded open pauses it. An opened interstitial dismisses the loading dialog,
 * and a loaded event shows the ad from whichever network app config selects.
 */
package app.background.tasks;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDialog;

import com.facebook.ads.InterstitialAd;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.mopub.mobileads.MoPubInterstitial;

import app.config.AppConfig;

import java.util.Arrays;

public final class InterstitialEventListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final PlayerActivity owner;

    public InterstitialEventListener(PlayerActivity owner) {
        this.owner = owner;
    }

    // Reacts to ad events published through shared preferences.
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        PlayerActivity activity = this.owner;
        // Unrelated keys are filtered out before the switch; a null key fails contains and never
        // reaches it.
        if (Arrays.asList(new String[]{"on_interstitial_ad_loaded", "on_interstitial_ad_failed",
                "on_interstitial_ad_opened", "on_interstitial_ad_closed", "on_rewarded_ad_opened",
                "on_rewarded_ad_closed"}).contains(str)) {
            SimpleExoPlayer player;
            // Cases that break fall through to player.setPlayWhenReady(true) after the switch, while
            // cases that return skip it.
            switch (str) {
                case "on_rewarded_ad_closed":
                case "on_interstitial_ad_closed":
                    activity.playWhenReady = true;
                    player = activity.player;
                    if (player != null) {
                        // break leaves player set, so the call after the switch only ever runs on
                        // a non-null player.
                        break;
                    }
                    return;
                case "on_interstitial_ad_failed":
                    {
                        // A failed load also dismisses the loading dialog before playback resumes.
                        AppCompatDialog dialog = activity.loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        activity.playWhenReady = true;
                        player = activity.player;
                        if (player != null) {
                            break;
                        }
                        return;
                    }
                case "on_rewarded_ad_opened":
                    {
                        // playWhenReady is cleared first, so a later PlayerSetupTask applies false
                        // to the player.
                        activity.playWhenReady = false;
                        SimpleExoPlayer currentPlayer = activity.player;
                        if (currentPlayer != null) {
                            currentPlayer.setPlayWhenReady(false);
                        }
                        return;
                    }
                case "on_interstitial_ad_loaded":
                    try {
                        // Nothing is shown when interstitials are disabled. MoPub is checked
                        // before Facebook, and AdMob is the fallback.
                        if (AppConfig.isInterstitialEnabled()) {
                            if (AppConfig.useMoPubInterstitial()) {
                                MoPubInterstitial moPubInterstitial = activity.moPubInterstitial;
                                // MoPub and Facebook ads are shown only when their SDK reports
                                // them ready; an AdMob ad is used whenever the field is set, after
                                // it is given a PlayerFullScreenCallback.
                                if (moPubInterstitial != null && moPubInterstitial.isReady()) {
                                    activity.moPubInterstitial.show();
                                }
                                return;
                            }
                            if (AppConfig.useFacebookInterstitial()) {
                                InterstitialAd facebookInterstitial = activity.facebookInterstitial;
                                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                    activity.facebookInterstitial.show();
                                }
                                return;
                            }
                            com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial = activity.admobInterstitial;
                            if (adMobInterstitial != null) {
                                adMobInterstitial.setFullScreenContentCallback(new ViewFullScreenAdCallback(activity));
                                activity.admobInterstitial.show(activity);
                                return;
                            }
                        }
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                case "on_interstitial_ad_opened":
                    {
                        AppCompatDialog dialog = activity.loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        return;
                    }
                default:
                    return;
            }
            player.setPlayWhenReady(true);
        }
    }
}
