/*
 * Receives the AdMob interstitial load result for a StreamDetailActivity. A loaded ad is stored in
 * adMobInterstitial and a failure clears it; each outcome then calls its own AdHelper storeNewUuid
 * method.
 */
package app.background.tasks;

import app.ads.AdHelper;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final StreamDetailActivity activity;

    public InterstitialLoadCallback(StreamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Object obj) {
        InterstitialAd interstitial = (InterstitialAd) obj;
        StreamDetailActivity streamDetailActivity = this.activity;
        streamDetailActivity.adMobInterstitial = interstitial;
        AdHelper.storeNewInterstitialLoaded(streamDetailActivity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        StreamDetailActivity streamDetailActivity = this.activity;
        streamDetailActivity.adMobInterstitial = null;
        AdHelper.storeNewInterstitialFailed(streamDetailActivity);
    }
}
