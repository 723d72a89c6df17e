// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (real name) over the obfuscated
// e.e.b.d.a.z.a, which does the work.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd extends e.e.b.d.a.z.a {
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        a(context, adUnitId, request, callback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        b(callback);
    }

    public void show(Activity activity) {
        d(activity);
    }
}
