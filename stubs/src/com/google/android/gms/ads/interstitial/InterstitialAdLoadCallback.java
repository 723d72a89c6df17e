// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback (real name) over the
// obfuscated e.e.b.d.a.z.b: its callbacks hand on to the real-named ones.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback extends e.e.b.d.a.z.b {
    public void onAdLoaded(InterstitialAd ad) {
    }

    @Override
    public void onAdLoaded(e.e.b.d.a.z.a ad) {
        onAdLoaded((InterstitialAd) ad);
    }
}
