// Stand-in for com.google.android.gms.ads.AdError (real name) over the obfuscated e.e.b.d.a.a.
package com.google.android.gms.ads;

public class AdError extends e.e.b.d.a.a {
    public AdError(int code, String message) {
        super(code, message);
    }
}
