/*
 * Shows a single feed entry. It reads the entry bundle from the launching intent or from saved
 * state, puts an EntryDetailFragment tagged "frag_entry_detail" into the detail container, and
 * loads the thumbnail into the backdrop with Glide. When remote config allows it and the screen
 * was not opened with isGoHome, it also preloads an interstitial ad. The back press ties these
 * together: unless isGoHome hands it to goHome, a ready ad is shown first, then an open
 * ExpandPanel in the fragment is collapsed, and only then does the screen finish. args and
 * isGoHome are the shared state, written in onCreate and read by the share buttons and the back
 * handler.
 */
package com.garlarex.app.ui.activities.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.garlarex.R;
import app.config.AppConfig;
import app.ads.AdHelper;
import app.background.tasks.BaseToolbarActivity;
import com.garlarex.app.ui.expand.ExpandPanel;
import app.share.ui.DetailFragment;
import app.ui.entries.EntryDetailFragment;
import app.share.target.ShareTarget;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

public class EntryDetailActivity extends BaseToolbarActivity {

    /**
     * Entry bundle from the "i_bundle" extra or from "key_bundle" in saved state; when neither
     * supplies one, no detail fragment is added and the backdrop is left untouched.
     */
    public Bundle args;
    /**
     * Set only by the load callback in onCreate and cleared once the ad shows full screen, so a
     * non-null value means an ad is ready for the next back press.
     */
    public InterstitialAd interstitialAd;
    /**
     * When true, back goes to goHome and no interstitial is loaded; it comes from the "is_go_home"
     * extra and is kept across recreation.
     */
    public boolean isGoHome;
    public boolean showingAd = false;
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, key) -> {
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_detail;
    }

    /**
     * Each back press does one thing: show a ready ad, collapse the panel, or finish. Showing the
     * ad does not finish the screen, and because the field is cleared on show, the next press
     * takes the collapse-or-finish path.
     */
    @Override
    public void onBackPressed() {
        if (!isGoHome) {
            if (interstitialAd != null) {
                showingAd = true;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the field here makes the ad one-shot, so later back presses
                        // skip straight to the panel and finish logic.
                        interstitialAd = null;
                        AdHelper.storeNewInterstitialOpened(EntryDetailActivity.this);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdHelper.storeNewInterstitialClosed(EntryDetailActivity.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AdHelper.storeNewInterstitialNotShown(EntryDetailActivity.this);
                    }
                });
                interstitialAd.show(this);
            } else {
                // The tag matches the one onCreate uses when adding the fragment, and after
                // recreation the fragment manager restores it under the same tag.
                EntryDetailFragment f = (EntryDetailFragment) getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
                if (f != null) {
                    ExpandPanel panel = f.expandPanel;
                    // The fragment consumes the back press while its panel can still collapse
                    if (panel != null && panel.collapse()) {
                        return;
                    }
                }
                BackNavigation.onBack();
                AppUtils.finishWithAnimation(this);
            }
        } else {
            goHome(this);
        }
    }

    /**
     * Shared click handler for the share buttons. It packs title, url and thumb_url, plus post_id
     * (-1 when absent), with createShareBundle. The three direct targets share through a
     * DetailFragment that is never shown, while social_more shows the fragment as a dialog so the
     * user can pick. A view with any other id does nothing.
     */
    public void onClickButton(View view) {
        String entryTitle = args.getString("title");
        String entryUrl = args.getString("url");
        String thumbUrl = args.getString("thumb_url");
        String scheme = args.getString("url");
        String customScheme = getString(R.string.scheme_my_app);
        Bundle bundle = AppUtils.createShareBundle(args.getInt("post_id", -1), entryTitle, entryUrl, thumbUrl, scheme, customScheme);
        DetailFragment fragment;
        ShareTarget target;
        if (view.getId() == R.id.share_whatsapp) {
            fragment = new DetailFragment();
            // valueOf(name()) returns the same constant, e.g. WHATSAPP.name() gives "WHATSAPP" and
            // valueOf gives WHATSAPP back.
            target = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
            fragment.share(this, bundle, target);
        } else if (view.getId() == R.id.share_facebook) {
            fragment = new DetailFragment();
            target = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());
            fragment.share(this, bundle, target);
        } else if (view.getId() == R.id.share_twitter) {
            fragment = new DetailFragment();
            target = ShareTarget.valueOf(ShareTarget.TWITTER.name());
            fragment.share(this, bundle, target);
        } else if (view.getId() == R.id.social_more) {
            fragment = DetailFragment.newInstance(bundle);
            fragment.show(getSupportFragmentManager(), fragment.dialogTag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in force before any view is
        // inflated.
        AppUtils.applyTheme(this, true);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the pair spans the activity's whole
        // life.
        PrefsHelper.registerListener(this, preferenceListener);

        // On recreation the fragment is not added again, since the fragment manager restores the
        // one already committed; only args and isGoHome are read back.
        if (savedInstanceState != null) {
            args = savedInstanceState.getBundle("key_bundle");
            isGoHome = savedInstanceState.getBoolean("is_go_home", false);
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                // Either extra may be missing: getBundleExtra then yields null and the boolean
                // defaults to false.
                args = intent.getBundleExtra("i_bundle");
                isGoHome = intent.getBooleanExtra("is_go_home", false);
            }
            if (args != null) {
                // getInt gives 0 when the bundle has no entry_id, and only this id reaches the
                // fragment, not the whole bundle.
                int entryId = args.getInt("entry_id");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction t = fragmentManager.beginTransaction();
                t.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                Fragment f = new EntryDetailFragment();
                Bundle b = new Bundle();
                b.putInt("entry_id", entryId);
                f.setArguments(b);
                t.replace(R.id.detail_fragment, f, "frag_entry_detail");
                t.commit();
            }
        }

        ImageView backdrop = findViewById(R.id.backdrop);
        if (backdrop != null) {
            if (args != null) {
                try {
                    String thumbUrl = args.getString("thumb_url");
                    RequestManager requestManager = Glide.with(this);
                    RequestBuilder<Drawable> request = requestManager.load(
                            (TextUtils.isEmpty(thumbUrl) ? "https://dummy.website/dfake.jpg" : thumbUrl)
                    );
                    request.into(backdrop);
                } catch (Exception e) {
                    backdrop.setVisibility(View.GONE);
                }
            }
        }

        if (FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_entry_detail")) {
            // isGoHome screens never load an ad, because their back press goes to goHome and would
            // never show it.
            if (!isGoHome) {
                // Load an interstitial ad.
                String adUnitId = AppConfig.getAdmobInterstitialIdEntryDetail();
                AdRequest.Builder adBuilder = new AdRequest.Builder();
                AdRequest adRequest = adBuilder.build();
                InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The callback parameter shadows the field, hence the qualified
                        // assignment; in onAdFailedToLoad below, the plain name refers to the
                        // field.
                        EntryDetailActivity.this.interstitialAd = interstitialAd;
                        AdHelper.storeNewInterstitialLoaded(EntryDetailActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        AdHelper.storeNewInterstitialFailed(EntryDetailActivity.this);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1000, 1500 and 102 reload the detail fragment when its J() returns true;
        // other codes only reach the superclass.
        if (requestCode == 1000 || requestCode == 1500) {
            EntryDetailFragment f = (EntryDetailFragment) getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
            if (f != null && f.J()) {
                f.reload();
            }
        } else if (requestCode == 102) {
            EntryDetailFragment f = (EntryDetailFragment) getSupportFragmentManager().findFragmentByTag("frag_entry_detail");
            if (f != null && f.J()) {
                f.reload();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.unregisterListener(this, preferenceListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate reads back, so a recreated screen keeps its
        // entry and its back behaviour.
        outState.putBundle("key_bundle", args);
        outState.putBoolean("is_go_home", isGoHome);
    }
}
