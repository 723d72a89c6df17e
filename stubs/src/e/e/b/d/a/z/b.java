// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback (obfuscated name). As in
// R8 output, onAdLoaded(Object) is the bridge the SDK calls; it hands on to onAdLoaded(a).
package e.e.b.d.a.z;

import com.google.android.gms.ads.LoadAdError;

public abstract class b {
    public void onAdLoaded(Object ad) {
        onAdLoaded((a) ad);
    }

    public void onAdLoaded(a ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
