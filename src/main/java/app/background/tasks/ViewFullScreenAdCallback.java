/*
 * Forwards the dismiss, show-failure and shown events of PlayerActivity's interstitial to
 * AdHelper. On show it first clears admobInterstitial, so the activity no longer holds the
 * displayed ad.
 */
package app.background.tasks;

import app.ads.AdHelper;

public class ViewFullScreenAdCallback extends e.e.b.d.a.l {
    public final PlayerActivity activity;

    public ViewFullScreenAdCallback(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdHelper.onInterstitialDismissed(this.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(e.e.b.d.a.a adError) {
        AdHelper.onInterstitialFailedToShow(this.activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        PlayerActivity playerActivity = this.activity;
        playerActivity.admobInterstitial = null;
        AdHelper.onInterstitialShown(playerActivity);
    }
}
