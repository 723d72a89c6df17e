/*
 * The result of the premium dialog's rewarded-ad request. A loaded ad is kept on the dialog; no
 * reward is ever granted here, so the post stays locked. A failed load stops the loading state.
 */
package app.ui.postdetail;

import android.view.View;

import com.google.android.gms.ads.LoadAdError;

public final class RewardedAdLoadCallback extends e.e.b.d.a.e0.c {
    public final PremiumDialogFragment fragment;

    public RewardedAdLoadCallback(PremiumDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(e.e.b.d.a.e0.b ad) {
        fragment.rewardAd = ad;
        done();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        done();
    }

    private void done() {
        fragment.isAdLoading = false;
        if (fragment.adLoadingBar != null) {
            fragment.adLoadingBar.setVisibility(View.GONE);
        }
        fragment.updateAdLoadingState();
    }
}
