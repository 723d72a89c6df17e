// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback (obfuscated name). As in
// R8 output, onAdLoaded(Object) is the bridge the SDK calls; it hands on to onAdLoaded(a).
package e.e.b.d.a.z;

import e.e.b.d.a.m;

public abstract class b {
    public void onAdLoaded(Object ad) {
        onAdLoaded((a) ad);
    }

    public void onAdLoaded(a ad) {
    }

    public void onAdFailedToLoad(m error) {
    }
}
