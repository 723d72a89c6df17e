// Stand-in for com.mopub.nativeads.FacebookAdRenderer and its FacebookViewBinder (+ Builder): view ids, never
// used since no native ad is placed.
package com.mopub.nativeads;

public class FacebookAdRenderer implements MoPubAdRenderer {
    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
    }

    public static class FacebookViewBinder {
        private FacebookViewBinder() {
        }

        /**
         * Drops every id it is given, so the built binder holds none.
         */
        public static class Builder {
            public Builder(int layoutId) {
            }

            public Builder textId(int id) {
                return this;
            }

            public Builder mediaViewId(int id) {
                return this;
            }

            public Builder adIconViewId(int id) {
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                return this;
            }

            public Builder advertiserNameId(int id) {
                return this;
            }

            public Builder callToActionId(int id) {
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder();
            }
        }
    }
}
