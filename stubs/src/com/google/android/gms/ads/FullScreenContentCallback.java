// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (real name) over the obfuscated e.e.b.d.a.l.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback extends e.e.b.d.a.l {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(e.e.b.d.a.a adError) {
        onAdFailedToShowFullScreenContent((AdError) adError);
    }
}
