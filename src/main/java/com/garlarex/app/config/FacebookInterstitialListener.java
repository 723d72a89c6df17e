/*
 * Each callback ignores the Ad argument and makes one AdHelper call with the activity captured at
 * construction.
 */
package com.garlarex.app.config;

import android.app.Activity;

import app.ads.AdHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/** Tells the screen's interstitial preference listeners what the Facebook interstitial did (loaded, failed, shown, closed). */
public class FacebookInterstitialListener implements InterstitialAdListener {
    /**
     * Held for the listener's whole life, so the activity stays referenced as long as the ad SDK
     * keeps this listener.
     */
    public final Activity activity;

    public FacebookInterstitialListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdHelper.storeNewInterstitialLoaded(activity);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The AdError is dropped; only the fact of failure is recorded.
        AdHelper.storeNewInterstitialFailed(activity);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        AdHelper.storeNewInterstitialOpened(activity);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        AdHelper.storeNewInterstitialClosed(activity);
    }
}
