// Stand-in for com.facebook.ads.Ad: what Audience Network's listeners are told about (a banner or an interstitial).
package com.facebook.ads;

public interface Ad {
    void destroy();
}
