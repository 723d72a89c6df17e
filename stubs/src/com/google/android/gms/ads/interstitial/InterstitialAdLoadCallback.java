// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback. As in R8 output,
// onAdLoaded(Object) is the bridge the SDK calls (AdLoadCallback's onAdLoaded, erased); it hands on to
// onAdLoaded(InterstitialAd).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(Object ad) {
        onAdLoaded((InterstitialAd) ad);
    }

    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
