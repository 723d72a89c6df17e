/*
 * Reacts to interstitial-ad events that arrive as writes to three SharedPreferences keys on a
 * StreamDetailActivity. Only the name of the changed key matters, and the stored values are never
 * read. A loaded event may show one interstitial, picked by boolean flags, while an opened or
 * failed event dismisses the activity's loading dialog.
 */
package app.background.tasks;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDialog;

import com.facebook.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Arrays;
import java.util.List;

public final class StreamInterstitialPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final StreamDetailActivity host;

    public StreamInterstitialPrefsListener(StreamDetailActivity streamDetailActivity) {
        this.host = streamDetailActivity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        StreamDetailActivity host = this.host;
        List asList = Arrays.asList(new String[]{"on_interstitial_ad_loaded", "on_interstitial_ad_failed", "on_interstitial_ad_opened"});
        // The list check also keeps a null key out of the switch, because switching on a null
        // String throws NullPointerException.
        if (asList.contains(str)) {
            switch (str) {
                case "on_interstitial_ad_loaded":
                    try {
                        // Nothing is shown unless show_interstitial_wp_post_detail_yt is true.
                        // MoPub then takes priority over Facebook, and AdMob is the fallback when
                        // neither of their flags is set. A chosen network whose ad isn't ready or
                        // loaded shows nothing and does not fall through to the next one.
                        if (FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_wp_post_detail_yt")) {
                            if (FirebaseRemoteConfig.getInstance().getBoolean("show_mopub_interstitial_wp_post_detail_yt")) {
                                MoPubInterstitial interstitial = host.moPubInterstitial;
                                if (interstitial != null && interstitial.isReady()) {
                                    host.moPubInterstitial.show();
                                    return;
                                }
                                return;
                            } else if (FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_interstitial_wp_post_detail_yt")) {
                                InterstitialAd facebookAd = host.facebookInterstitial;
                                if (facebookAd != null && facebookAd.isAdLoaded()) {
                                    host.facebookInterstitial.show();
                                    return;
                                }
                                return;
                            } else {
                                com.google.android.gms.ads.interstitial.InterstitialAd adMobAd = host.adMobInterstitial;
                                if (adMobAd != null) {
                                    // The FullScreenAdCallback built on the host is attached
                                    // first, before d(host) is called on the same object.
                                    adMobAd.setFullScreenContentCallback(new FullScreenAdCallback(host));
                                    host.adMobInterstitial.show(host);
                                    return;
                                } else {
                                    return;
                                }
                            }
                        } else {
                            return;
                        }
                    } catch (Exception unused) {
                        return;
                    }
                case "on_interstitial_ad_opened":
                case "on_interstitial_ad_failed":
                    AppCompatDialog dialog = host.loadingDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
