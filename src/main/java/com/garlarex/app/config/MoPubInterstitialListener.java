/*
 * Same pattern as FacebookInterstitialListener, for MoPub: each of the three callbacks ignores the
 * interstitial argument and makes one AdHelper call with the stored activity.
 */
package com.garlarex.app.config;

import android.app.Activity;

import app.ads.AdHelper;
import com.mopub.mobileads.MoPubInterstitial;

/** Tells the screen's interstitial preference listeners what the MoPub interstitial did (loaded, shown, closed). */
public class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    /**
     * Strong reference kept for as long as MoPub holds this listener.
     */
    public final Activity activity;

    public MoPubInterstitialListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        AdHelper.storeNewInterstitialLoaded(activity);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        // MoPub's shown event is recorded through the same opened call that Facebook's displayed
        // event uses.
        AdHelper.storeNewInterstitialOpened(activity);
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        AdHelper.storeNewInterstitialClosed(activity);
    }
}
