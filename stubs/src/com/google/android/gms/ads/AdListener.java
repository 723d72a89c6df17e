// Stand-in for com.google.android.gms.ads.AdListener: what a banner tells the app's banner listeners.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
