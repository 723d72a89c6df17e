// Stand-in for com.google.android.gms.ads.rewarded.RewardedAdLoadCallback (obfuscated name), the type the
// app's RewardedAdLoadCallback extends.
package e.e.b.d.a.e0;

import com.google.android.gms.ads.LoadAdError;

public abstract class c {
    public void onAdLoaded(b ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
