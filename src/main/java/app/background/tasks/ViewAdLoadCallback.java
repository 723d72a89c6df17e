/*
 * Same as ActivityAdLoadCallback but for PlayerActivity. A loaded interstitial is stored in
 * admobInterstitial before AdHelper is notified, and a failure clears that field first.
 */
package app.background.tasks;

import app.ads.AdHelper;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ViewAdLoadCallback extends InterstitialAdLoadCallback {
    public final PlayerActivity activity;

    public ViewAdLoadCallback(PlayerActivity playerActivity) {
        this.activity = playerActivity;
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
