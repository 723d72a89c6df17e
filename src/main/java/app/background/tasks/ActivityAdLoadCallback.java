/*
 * Receives the result of the interstitial load started in BaseContentActivity.onCreate. A loaded
 * ad is stored in admobInterstitial before AdHelper is told, and a failure clears that field
 * first.
 */
package app.background.tasks;

import app.ads.AdHelper;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ActivityAdLoadCallback extends InterstitialAdLoadCallback {
    public final BaseContentActivity activity;

    public ActivityAdLoadCallback(BaseContentActivity baseContentActivity) {
        this.activity = baseContentActivity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.admobInterstitial = interstitialAd;
        AdHelper.onInterstitialLoaded(this.activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        this.activity.admobInterstitial = null;
        AdHelper.onInterstitialFailedToLoad(this.activity);
    }
}
