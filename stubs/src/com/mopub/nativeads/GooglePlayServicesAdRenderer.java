// Stand-in for com.mopub.nativeads.GooglePlayServicesAdRenderer.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    /**
     * Ignores the binder.
     */
    public GooglePlayServicesAdRenderer(GooglePlayServicesViewBinder viewBinder) {
    }
}
