// Stand-in for com.mopub.nativeads.GooglePlayServicesViewBinder and its Builder: view ids, never used since
// no native ad is placed.
package com.mopub.nativeads;

public class GooglePlayServicesViewBinder {
    private GooglePlayServicesViewBinder() {
    }

    public static class Builder {
        public Builder(int layoutId) {
        }

        public Builder mediaLayoutId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public GooglePlayServicesViewBinder build() {
            return new GooglePlayServicesViewBinder();
        }
    }
}
