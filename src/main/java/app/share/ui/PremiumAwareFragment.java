/*
 * Base fragment that gates navigation behind a premium check. Both launch methods pass the item's
 * bundle to isPremiumRequired, and for a non-premium user they show PremiumDialogFragment instead
 * of starting the target. isPremiumRequired combines the premium dialog JSON from AppConfig with
 * per-item stream data parsed from the bundle's "x_stream_data". T reads "is_go_home" from the
 * host intent, and both T and Y reset the stored premium-shown flag.
 */
package app.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import app.ui.postdetail.PremiumDialogFragment;
import com.garlarex.app.utils.PrefsHelper;

import com.google.gson.Gson;
import com.garlarex.R;
import com.garlarex.app.model.premium.Premium;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.model.streaming.XData;

public abstract class PremiumAwareFragment extends Fragment {
    public boolean isGoHome = false;

    /**
     * Launch activity.
     *
     * @param activity the activity
     * @param intent   the intent
     */
    public void launchActivity(Activity activity, Intent intent, Bundle bundle) {
        if (isPremiumRequired(bundle) && !PrefsHelper.isPremium(activity)) {
            PremiumDialogFragment premiumDialogFragment = PremiumDialogFragment.newInstance(bundle);
            premiumDialogFragment.show(n(), premiumDialogFragment.TAG);
        } else {
            // The "stay" animation is used for both enter and exit, and finish() removes the
            // calling activity from the back stack.
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.stay, R.anim.stay);
            activity.finish();
        }
    }


    /**
     * Launch intent for class.
     *
     * @param intent the intent
     * @param clazz  the clazz
     */
    public void launchIntentForClass(Intent intent, Class<?> clazz, Bundle bundle) {
        // l() is null when no activity is attached; the method then returns with neither
        // navigation nor a dialog.
        if (l() == null) {
            return;
        }

        if (isPremiumRequired(bundle) && !PrefsHelper.isPremium(l())) {
            PremiumDialogFragment premiumDialogFragment = PremiumDialogFragment.newInstance(bundle);
            premiumDialogFragment.show(n(), premiumDialogFragment.TAG);
        }  else {
            // The caller's intent is changed in place, and any component it already named is
            // replaced by clazz.
            intent.setClass(l(), clazz);
            l().startActivity(intent);
        }
    }

    /**
     * Missing or enabled config, plus an item flagged premium, is needed. Premium is then required
     * if subscribe is shown, or failing that if reward is shown and the item does not hide its
     * rewarded button. Absent buttons count as shown. Example: subscribe.isShow false,
     * reward.isShow true, hideRewardedButton true gives false.
     */
    public boolean isPremiumRequired(Bundle bundle) {
        boolean premiumRequired = false;

        Premium premium = getPremiumConfig();
        // Config that is missing or fails to parse counts as enabled, so premium items stay gated
        // by default.
        if (premium == null || premium.isEnable) {

            XData xData = getXData(bundle);
            boolean premiumVideo = xData != null && xData.misc != null ? xData.misc.premium : false;
            if (premiumVideo) {
                // Each getPremiumConfig call parses the JSON again, so one check can parse it up
                // to three times.
                Premium premiumConfig = getPremiumConfig();
                boolean showSubscribe = true;
                if (premiumConfig != null && premiumConfig.buttons != null && premiumConfig.buttons.subscribe != null) {
                    showSubscribe = premiumConfig.buttons.subscribe.isShow;
                }

                if (showSubscribe) {
                    premiumRequired = true;
                } else {
                    Premium premiumConfig1 = getPremiumConfig();
                    boolean showReward = true;
                    if (premiumConfig1 != null && premiumConfig1.buttons != null && premiumConfig1.buttons.reward != null) {
                        showReward = premiumConfig1.buttons.reward.isShow;
                    }

                    boolean hideRewarded = false;
                    if (showReward) {
                        XData xData1 = getXData(bundle);
                        hideRewarded = xData1 != null && xData1.misc != null ? xData1.misc.hideRewardedButton : false;
                    }
                    if (showReward && !hideRewarded) {
                        premiumRequired = true;
                    }
                }
            }
        }
        return premiumRequired;
    }

    /**
     * Returns null for missing, malformed or literal "null" JSON, and swallows exceptions, so
     * callers cannot tell these cases apart.
     */
    public final Premium getPremiumConfig() {
        try {
            Premium model = new Gson().fromJson(AppConfig.getAppPremiumDialogJson(), Premium.class);
            if (model != null) {
                return model;
            }

        } catch (Exception ignore) {
        }
        return null;
    }

    public final XData getXData(Bundle bundle) {
        try {
            // A null bundle throws here and is caught; a missing key gives a null string, which
            // Gson turns into null, so both yield null.
            StreamData model = new Gson().fromJson(bundle.getString("x_stream_data"), StreamData.class);
            if (model != null && model.xData != null) {
                return model.xData;
            }

        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    public void Y() {
        // Like T, Y clears the premium-shown flag, so the dialog can be shown again afterwards.
        F = true;
        PrefsHelper.setPremiumShown(l(), false);
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);

        // With no host activity, isGoHome stays false and the premium-shown flag is left as it
        // was.
        if (l() == null) {
            return;
        }

        Intent intent = l().getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Defaults to false when the extra is absent.
            isGoHome = intent.getBooleanExtra("is_go_home", false);
        }
        PrefsHelper.setPremiumShown(l(), false);
    }

}
