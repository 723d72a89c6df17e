// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd: every load succeeds on the main looper;
// show calls the content callback's shown and then dismissed callbacks.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback contentCallback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        // Always succeeds, ignoring the unit id and request; the real load can fail.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded((Object) new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity) {
        // Displays nothing, unlike the real ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = contentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
