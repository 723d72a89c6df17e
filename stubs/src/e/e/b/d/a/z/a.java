// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (obfuscated name): every load succeeds
// on the main looper; show calls the content callback's shown and then dismissed callbacks.
package e.e.b.d.a.z;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class a {
    private FullScreenContentCallback contentCallback;

    /** load */
    public static void a(Context context, String adUnitId, AdRequest request, b callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded((Object) new InterstitialAd()));
    }

    /** setFullScreenContentCallback */
    public void b(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    /** show */
    public void d(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = contentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
