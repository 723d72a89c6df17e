/*
 * Forwards the dismiss, show-failure and shown events of a BaseContentActivity interstitial to
 * AdHelper. Only the shown event changes state, clearing admobInterstitial before AdHelper runs.
 */
package app.background.tasks;

import app.ads.AdHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class ActivityFullScreenAdCallback extends FullScreenContentCallback {
    public final BaseContentActivity activity;

    public ActivityFullScreenAdCallback(BaseContentActivity baseContentActivity) {
        this.activity = baseContentActivity;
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
        this.activity.admobInterstitial = null;
        AdHelper.onInterstitialShown(this.activity);
    }
}
