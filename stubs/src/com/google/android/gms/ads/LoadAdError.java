// Stand-in for com.google.android.gms.ads.LoadAdError (real name) over the obfuscated e.e.b.d.a.m.
package com.google.android.gms.ads;

public class LoadAdError extends e.e.b.d.a.m {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
