/*
 * Relays AdMob full-screen events for a StreamDetailActivity to AdHelper, with one storeNewUuid
 * method per event. When the ad is shown, the activity's adMobInterstitial is cleared, so that
 * same ad object is dropped once displayed.
 */
package app.background.tasks;

import app.ads.AdHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenAdCallback extends FullScreenContentCallback {
    public final StreamDetailActivity activity;

    public FullScreenAdCallback(StreamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdHelper.storeNewInterstitialClosed(this.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdHelper.storeNewInterstitialNotShown(this.activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        StreamDetailActivity streamDetailActivity = this.activity;
        streamDetailActivity.adMobInterstitial = null;
        AdHelper.storeNewInterstitialOpened(streamDetailActivity);
    }
}
