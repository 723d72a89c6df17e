/*
 * Builds a premium dialog with a rewarded-ad button, a subscribe button and three feature rows.
 * Each title, visibility and color comes from a premium JSON config that getPremium reparses on
 * every lookup. Each value falls back to a string resource or a fixed hex color when the config, a
 * nested object or the value itself is missing. The bundle given to newInstance is restored in T
 * and written back in o0, and X reads stream data from it that can hide the watch button.
 * updateAdLoadingState switches that button's label according to isAdLoading.
 */
package app.ui.postdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.AppConfig;
import app.news.core.util.AppUtils;

import com.google.gson.Gson;
import com.garlarex.R;
import com.garlarex.app.model.premium.Premium;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.model.streaming.XData;

import e.e.b.d.a.e0.b;
import e.e.b.e.g.e_2;

// Premium bottom sheet — offers watching a rewarded ad or subscribing
public class PremiumDialogFragment extends e_2 {
    public static final String TAG = "PremiumDialogFragment";

    public ProgressBar  adLoadingBar;
    public b rewardAd;
    public TextView     watchVideoTextView;
    /**
     * isAdLoading is the input that updateAdLoadingState reads, and adLoadingShown records which
     * label that method last applied: true means the loading message.
     */
    public boolean      adLoadingShown = false;
    public boolean      isAdLoading;
    /**
     * Holds the serialized stream data under x_stream_data and survives recreation through
     * key_bundle.
     */
    public Bundle savedBundle;

    // Static factory
    public static PremiumDialogFragment newInstance(final Bundle data) {
        // The caller's bundle goes to D0. T later fills savedBundle from saved state under
        // key_bundle, or else from g_4.
        final PremiumDialogFragment frag = new PremiumDialogFragment();
        frag.D0(data);
        return frag;
    }

    // Restore bundle and set theme
    @Override
    public void T(final Bundle savedInstanceState) {
        super.T(savedInstanceState);
        // Saved state takes priority over g_4, so after recreation the bundle written by o0 is
        // used. If both are null, savedBundle stays null.
        if (savedInstanceState != null) {
            this.savedBundle = savedInstanceState.getBundle("key_bundle");
        } else if (g_4 != null) {
            this.savedBundle = g_4;
        }
        S0(0, AppUtils.isDarkTheme(l()) ? R.style.BottomSheetDialogTheme_Dark : R.style.BottomSheetDialogTheme_Light);
    }

    // Inflate layout and wire up all views
    @Override
    public View X(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_premium_layout, container, false);

        adLoadingBar = rootView.findViewById(R.id.adLoading);

        // Premium title
        final TextView titleTv    = rootView.findViewById(R.id.premiumTitle);
        // Each getPremium call parses the config again, so every view below does its own parse and
        // null checks. A null result puts every row and button on its default.
        final Premium  premiumData = getPremium();
        titleTv.setText((premiumData == null || TextUtils.isEmpty(premiumData.title))
                ? E(R.string.dialog_premium_title) : premiumData.title);

        // Premium description
        final TextView descTv      = rootView.findViewById(R.id.premiumDescription);
        final Premium  descData    = getPremium();
        descTv.setText((descData == null || TextUtils.isEmpty(descData.description))
                ? E(R.string.dialog_premium_description) : descData.description);

        // Feature list — Download row
        final LinearLayout downloadHolder = rootView.findViewById(R.id.itemDownloadHolder);
        final Premium      dlCfg          = getPremium();
        // The row is hidden only when the config has a download item with isShow false. A missing
        // config, listItems or item keeps it visible, and the play and subscribe rows follow the
        // same rule.
        downloadHolder.setVisibility(
                (dlCfg == null || dlCfg.listItems == null || dlCfg.listItems.download == null
                        || dlCfg.listItems.download.isShow) ? View.VISIBLE : View.GONE);
        final TextView downloadTv     = rootView.findViewById(R.id.itemDownload);
        final Premium  dlTitleCfg     = getPremium();
        // A missing or empty title falls back to the string resource, as it does for the other
        // rows.
        downloadTv.setText((dlTitleCfg == null || dlTitleCfg.listItems == null
                || dlTitleCfg.listItems.download == null || TextUtils.isEmpty(dlTitleCfg.listItems.download.title))
                ? E(R.string.dialog_premium_item_download) : dlTitleCfg.listItems.download.title);

        // Feature list — Play row
        final LinearLayout playHolder = rootView.findViewById(R.id.itemPlayHolder);
        final Premium      playCfg    = getPremium();
        playHolder.setVisibility(
                (playCfg == null || playCfg.listItems == null || playCfg.listItems.play == null
                        || playCfg.listItems.play.isShow) ? View.VISIBLE : View.GONE);
        final TextView playTv    = rootView.findViewById(R.id.itemPlay);
        final Premium  playTitle = getPremium();
        playTv.setText((playTitle == null || playTitle.listItems == null
                || playTitle.listItems.play == null || TextUtils.isEmpty(playTitle.listItems.play.title))
                ? E(R.string.dialog_premium_item_play) : playTitle.listItems.play.title);

        // Feature list — Subscribe row
        final LinearLayout subscribePromoHolder = rootView.findViewById(R.id.itemSubscribeHolder);
        final Premium      subPromoCfg          = getPremium();
        subscribePromoHolder.setVisibility(
                (subPromoCfg == null || subPromoCfg.listItems == null || subPromoCfg.listItems.subscribe == null
                        || subPromoCfg.listItems.subscribe.isShow) ? View.VISIBLE : View.GONE);
        final TextView subPromoTv    = rootView.findViewById(R.id.itemSubscribe);
        final Premium  subPromoTitle = getPremium();
        subPromoTv.setText((subPromoTitle == null || subPromoTitle.listItems == null
                || subPromoTitle.listItems.subscribe == null || TextUtils.isEmpty(subPromoTitle.listItems.subscribe.title))
                ? E(R.string.dialog_premium_item_subscribe) : subPromoTitle.listItems.subscribe.title);

        // Watch-video button — hidden by the premium config or by the stream's misc flag
        final LinearLayout watchBtn   = rootView.findViewById(R.id.btnWatchVideoAd);
        final Premium      rewardCfg  = getPremium();
        // Starts visible unless the reward button config says isShow false. Even when visible, the
        // stream data below can still hide it.
        boolean watchVisible = (rewardCfg == null || rewardCfg.buttons == null || rewardCfg.buttons.reward == null)
                || rewardCfg.buttons.reward.isShow;
        if (watchVisible) {
            final Gson gson = new Gson();
            final Bundle b = savedBundle;
            XData xd = null;
            // If savedBundle is null, getString throws and the exception is caught. A missing or
            // unparsable string also leaves xd null. In every such case the button keeps the
            // visibility the config gave it.
            try {
                final StreamData streamData = gson.fromJson(b.getString("x_stream_data"), StreamData.class);
                xd = streamData != null ? streamData.xData : null;
            } catch (Exception ignored) {}
            final boolean misc = xd != null && xd.misc != null
                    && xd.misc.hideRewardedButton;
            // Only a hideRewardedButton flag set to true in the stream's misc block hides the
            // button at this point.
            watchVisible = !misc;
        }
        watchBtn.setVisibility(watchVisible ? View.VISIBLE : View.GONE);

        final Premium bgCfg  = getPremium();
        // Only a seven-character value starting with # is accepted, for example #1A2B3C. A value
        // like #FFF (length 4) or #FF1A2B3C (length 9) falls back to #00b679.
        final String bgColor = (bgCfg == null || bgCfg.buttons == null || bgCfg.buttons.reward == null
                || TextUtils.isEmpty(bgCfg.buttons.reward.bgColor)
                || !bgCfg.buttons.reward.bgColor.startsWith("#")
                || bgCfg.buttons.reward.bgColor.length() != 7)
                ? "#00b679" : bgCfg.buttons.reward.bgColor;
        watchBtn.setBackgroundColor(Color.parseColor(bgColor));
        watchBtn.setOnClickListener(new RewardedAdClickListener(this));

        watchVideoTextView = rootView.findViewById(R.id.watchVideoTV);
        // The first label comes from getWatchAdButtonText, the same text that updateAdLoadingState
        // restores when loading ends.
        watchVideoTextView.setText(getWatchAdButtonText());
        final Premium  fgCfg  = getPremium();
        // Uses the same seven-character # check as the background, with white as the fallback.
        final String fgColor  = (fgCfg == null || fgCfg.buttons == null || fgCfg.buttons.reward == null
                || TextUtils.isEmpty(fgCfg.buttons.reward.textColor)
                || !fgCfg.buttons.reward.textColor.startsWith("#")
                || fgCfg.buttons.reward.textColor.length() != 7)
                ? "#FFFFFF" : fgCfg.buttons.reward.textColor;
        watchVideoTextView.setTextColor(Color.parseColor(fgColor));

        // Subscribe button
        final FrameLayout subscribeBtn = rootView.findViewById(R.id.btnSubscribe);
        final Premium     subBtnCfg   = getPremium();
        // Hidden only by an explicit isShow false, like the feature rows.
        subscribeBtn.setVisibility(
                (subBtnCfg == null || subBtnCfg.buttons == null || subBtnCfg.buttons.subscribe == null
                        || subBtnCfg.buttons.subscribe.isShow) ? View.VISIBLE : View.GONE);

        final Premium subBgCfg  = getPremium();
        // Uses the same seven-character # check, with #ffa100 as the default.
        final String subBgColor = (subBgCfg == null || subBgCfg.buttons == null || subBgCfg.buttons.subscribe == null
                || TextUtils.isEmpty(subBgCfg.buttons.subscribe.bgColor)
                || !subBgCfg.buttons.subscribe.bgColor.startsWith("#")
                || subBgCfg.buttons.subscribe.bgColor.length() != 7)
                ? "#ffa100" : subBgCfg.buttons.subscribe.bgColor;
        subscribeBtn.setBackgroundColor(Color.parseColor(subBgColor));

        final TextView subTv = rootView.findViewById(R.id.subscribeTV);
        final Premium  subTd  = getPremium();
        subTv.setText((subTd == null || subTd.buttons == null || subTd.buttons.subscribe == null
                || TextUtils.isEmpty(subTd.buttons.subscribe.title))
                ? E(R.string.dialog_premium_button_subscribe) : subTd.buttons.subscribe.title);
        final Premium subColorCfg  = getPremium();
        final String subColorFg    = (subColorCfg == null || subColorCfg.buttons == null || subColorCfg.buttons.subscribe == null
                || TextUtils.isEmpty(subColorCfg.buttons.subscribe.textColor)
                || !subColorCfg.buttons.subscribe.textColor.startsWith("#")
                || subColorCfg.buttons.subscribe.textColor.length() != 7)
                ? "#FFFFFF" : subColorCfg.buttons.subscribe.textColor;
        subTv.setTextColor(Color.parseColor(subColorFg));

        return rootView;
    }

    // Keep the bundle across recreation
    @Override
    public void o0(final Bundle outState) {
        super.o0(outState);
        // Writes the current bundle, which may be null, under the key that T reads back.
        outState.putBundle("key_bundle", savedBundle);
    }

    // Parse the premium config JSON; null when missing or invalid
    public final Premium getPremium() {
        try {
            // A parse exception and a null result both end in null, and every caller treats null
            // as a cue to use its default.
            final Premium result = new Gson().fromJson(AppConfig.getAppPremiumDialogJson(), Premium.class);
            if (result != null) return result;
        } catch (Exception ignored) {}
        return null;
    }

    // Resolve reward button label from config or string resource
    public final String getWatchAdButtonText() {
        final Premium cfg = getPremium();
        // The config title is used only when it is non-empty. Otherwise the watch-ad string
        // resource is returned.
        if (cfg != null && cfg.buttons != null && cfg.buttons.reward != null
                && !TextUtils.isEmpty(cfg.buttons.reward.title)) {
            return cfg.buttons.reward.title;
        }
        return E(R.string.dialog_premium_button_watch_ad);
    }

    // Toggle loading state label on the watch-ad button
    public final void updateAdLoadingState() {
        // Only the label changes here. watchVideoTextView is null until X has run, so calls made
        // earlier update only adLoadingShown.
        if (isAdLoading) {
            adLoadingShown = true;
            if (watchVideoTextView != null)
                watchVideoTextView.setText(R.string.dialog_message_ad_loading);
        } else {
            adLoadingShown = false;
            if (watchVideoTextView != null)
                watchVideoTextView.setText(getWatchAdButtonText());
        }
    }
}
