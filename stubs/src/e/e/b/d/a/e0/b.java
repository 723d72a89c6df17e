// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (obfuscated name): no rewarded ad is ever
// served, so every load ends, on the main looper, in the callback's failure with a no-fill error, and no
// reward can be earned.
package e.e.b.d.a.e0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class b {
    /** load */
    public static void a(Context context, String adUnitId, AdRequest request, c callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill.")));
    }
}
