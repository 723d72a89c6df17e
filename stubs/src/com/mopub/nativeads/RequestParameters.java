// Stand-in for com.mopub.nativeads.RequestParameters and its Builder: targeting that the stand-in ignores.
package com.mopub.nativeads;

import android.location.Location;

import java.util.Set;

public class RequestParameters {
    public enum NativeAdAsset {
        TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT
    }

    private RequestParameters() {
    }

    /**
     * Keeps none of its arguments, so build yields an empty RequestParameters.
     */
    public static class Builder {
        public Builder location(Location location) {
            return this;
        }

        public Builder keywords(String keywords) {
            return this;
        }

        public Builder desiredAssets(Set<NativeAdAsset> assets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
