// Stand-in for com.google.android.gms.ads.AdRequest (real name), one hierarchy with e.e.b.d.a.AdRequest and f_2.
package com.google.android.gms.ads;

public class AdRequest extends e.e.b.d.a.AdRequest {
    public AdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends e.e.b.d.a.AdRequest.Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
