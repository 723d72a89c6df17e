// Stand-in for com.google.android.gms.ads.AdRequest and its Builder; the request carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
