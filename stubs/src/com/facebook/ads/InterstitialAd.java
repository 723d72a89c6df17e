// Stand-in for com.facebook.ads.InterstitialAd: every load succeeds on the main looper; show, once per load,
// tells the listener the ad was displayed and then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    /**
     * Context and placementId are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        main.post(() -> {
            if (!destroyed) {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Nothing is drawn and no activity opens; displayed and dismissed arrive together on one
     * main-looper turn.
     */
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        main.post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The flags are ignored.
         */
        public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> cacheFlags) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
