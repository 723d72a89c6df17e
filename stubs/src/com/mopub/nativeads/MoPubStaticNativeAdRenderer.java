// Stand-in for com.mopub.nativeads.MoPubStaticNativeAdRenderer.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    /**
     * Ignores the binder.
     */
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
