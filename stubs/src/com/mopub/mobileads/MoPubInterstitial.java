// Stand-in for com.mopub.mobileads.MoPubInterstitial: every load succeeds on the main looper; show, once per
// load, tells the listener the ad was shown and then dismissed; destroy drops the listener.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean ready;

    /**
     * Lacks MoPub's onInterstitialFailed and onInterstitialClicked, so this stub reports no
     * failure or click.
     */
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; MoPub sends the keywords with the ad request.
     */
    public void setKeywords(String keywords) {
    }

    public void setUserDataKeywords(String keywords) {
    }

    public void load() {
        main.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        main.post(() -> {
            if (listener != null) {
                listener.onInterstitialShown(this);
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
