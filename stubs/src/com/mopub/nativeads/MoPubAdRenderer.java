// Stand-in for com.mopub.nativeads.MoPubAdRenderer: the type registerAdRenderer takes. The stand-in places no
// native ad, so a renderer is never asked to render.
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
