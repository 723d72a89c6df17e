/*
 * Click handler on a PremiumDialogFragment. It starts loading a rewarded ad, using the ad unit ID
 * read from Firebase Remote Config, and then refreshes the fragment's loading state.
 */
package app.ui.postdetail;

import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RewardedAdClickListener implements View.OnClickListener {

    public final PremiumDialogFragment owner;

    public RewardedAdClickListener(PremiumDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        PremiumDialogFragment f = owner;
        // While a load is in progress, further clicks do nothing, so only one request runs at a
        // time.
        if (f.isAdLoading)
            return;
        // If an ad is already loaded, the request is skipped, but the state update at the end
        // still runs.
        if (f.rewardAd == null) {
            String adUnitId = FirebaseRemoteConfig.getInstance().getString("admob_rewarded_id_wp_post_detail");
            if (TextUtils.isEmpty(adUnitId))
                adUnitId = "";
            // The flag and the progress bar are set before the asynchronous load starts;
            // RewardedAdLoadCallback receives the result.
            f.isAdLoading = true;
            f.adLoadingBar.setVisibility(View.VISIBLE);
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            AdRequest request = new AdRequest(requestBuilder);
            e.e.b.d.a.e0.b.a(f.x0(), adUnitId, request, new RewardedAdLoadCallback(f));
        }
        f.updateAdLoadingState();
    }
}
