// Stand-in for com.mopub.nativeads.MoPubNativeAdPositioning: server positioning (no positions are served).
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {
    public static class MoPubServerPositioning {
    }
}
