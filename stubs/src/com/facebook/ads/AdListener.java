// Stand-in for com.facebook.ads.AdListener.
package com.facebook.ads;

/**
 * Lacks the SDK's onAdClicked and onLoggingImpression.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
