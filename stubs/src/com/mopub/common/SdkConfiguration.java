// Stand-in for com.mopub.common.SdkConfiguration and its Builder: an ad unit id and the mediated networks'
// options, which the stand-in SDK does not use.
package com.mopub.common;

import java.util.Map;

public class SdkConfiguration {
    private SdkConfiguration() {
    }

    public static class Builder {
        public Builder(String adUnitId) {
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClass, Map<String, String> options) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
