/*
 * Forwards the dismiss, show-failure and shown events of PlayerActivity's interstitial to
 * AdHelper. On show it first clears admobInterstitial, so the activity no longer holds the
 * displayed ad.
 */
package app.background.tasks;

import app.ads.AdHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class ViewFullScreenAdCallback extends FullScreenContentCallback {
    public final PlayerActivity activity;

    public ViewFullScreenAdCallback(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdHelper.onInterstitialDismissed(this.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdHelper.onInterstitialFailedToShow(this.activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        PlayerActivity playerActivity = this.activity;
        playerActivity.admobInterstitial = null;
        AdHelper.onInterstitialShown(playerActivity);
    }
}
