/*
 * Shows entries in a swipeable pager. onCreate adds an EntryPagerFragment tagged "viewpager" and
 * sets the toolbar title from the intent bundle (bookmarks, all items or a category name). It may
 * also preload an interstitial and add a top banner whose ad network is picked by remote config.
 * The back press shows a ready ad first; otherwise it finds the current page's detail fragment to
 * collapse its ExpandPanel, and only then finishes. Banners follow the activity lifecycle: onPause
 * and onResume forward to the AdMob banner, and onDestroy releases both before the superclass
 * runs. args, title and subTitle are saved so the toolbar survives recreation.
 */
package com.garlarex.app.ui.activities.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.garlarex.R;
import app.config.AppConfig;
import app.config.AppExecutors;
import app.ads.AdHelper;
import app.background.tasks.BaseToolbarActivity;
import com.garlarex.app.ui.expand.ExpandPanel;
import app.share.ui.DetailFragment;
import app.ui.entries.EntryDetailFragment;
import app.ui.entries.EntryPagerFragment;
import app.share.target.ShareTarget;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

public class EntryDetailsActivity extends BaseToolbarActivity {

    /**
     * Intent bundle, passed to EntryDetailFragment.shareArgs when sharing and restored from
     * "key_bundle" after recreation.
     */
    public Bundle args;
    /**
     * At most one of the two banners is created per run, picked in loadBannerAds.
     */
    public com.google.android.gms.ads.AdView admobBanner;
    /**
     * Toolbar text; subTitle is only filled from saved state in this class.
     */
    public String title, subTitle;
    /**
     * Non-null only between a successful load and the moment the ad shows full screen.
     */
    public InterstitialAd interstitialAd;
    public AdView facebookBanner;
    /**
     * Created in onCreate before the title logic, which only checks that it is non-null.
     */
    public AppExecutors taskRunner;
    public boolean showingAd = false;
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, key) -> {
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_details;
    }

    @Override
    public void onBackPressed() {
        // There is no go-home branch here, so any ready ad is shown on the first back press and
        // the screen stays open. The field is cleared on show, so a later press takes the
        // collapse-or-finish path.
        if (interstitialAd != null) {
            showingAd = true;
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    interstitialAd = null;
                    AdHelper.storeNewInterstitialOpened(EntryDetailsActivity.this);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    AdHelper.storeNewInterstitialClosed(EntryDetailsActivity.this);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    AdHelper.storeNewInterstitialNotShown(EntryDetailsActivity.this);
                }
            });
            interstitialAd.show(this);
        } else {
            EntryDetailFragment detail = null;
            try {
                // Any failure in this lookup, such as a page fragment of another type, is caught
                // below and treated as no detail fragment, so back still finishes.
                ViewPager2 viewPager2 = (ViewPager2)findViewById(R.id.viewPager2);
                if (viewPager2 != null && viewPager2.getAdapter() != null) {
                    int currentPos = viewPager2.getCurrentItem();
                    // The pager adapter tags each page fragment with "f" + its item id
                    String fragmentName = "f" + viewPager2.getAdapter().getItemId(currentPos);
                    // Page fragments live in the pager fragment's child manager, so the lookup
                    // goes through the "viewpager" fragment added in onCreate.
                    EntryPagerFragment f = (EntryPagerFragment) getSupportFragmentManager().findFragmentByTag("viewpager");
                    if (f != null) {
                        detail = (EntryDetailFragment) f.getChildFragmentManager().findFragmentByTag(fragmentName);
                    }
                }
            } catch (Exception e) {
                detail = null;
            }
            if (detail != null) {
                ExpandPanel panel = detail.expandPanel;
                // collapse() returning true means the panel was open and has just closed, which
                // consumes this back press.
                if (panel != null && panel.collapse()) {
                    return;
                }
            }
            BackNavigation.onBack();
            AppUtils.finishWithAnimation(this);
        }
    }

    /**
     * The local args shadows the field, so every value below comes from the bundle shareArgs
     * returns for this activity and its intent bundle. currentPos holds post_id, which is -1 when
     * absent.
     */
    public void onClickButton(View view) {
        Bundle args = EntryDetailFragment.shareArgs(this, this.args);
        int currentPos = args.getInt("post_id", -1);
        String entryTitle = args.getString("title");
        String entryUrl = args.getString("url");
        String thumbUrl = args.getString("thumb_url");
        String scheme = args.getString("url");
        String customScheme = getString(R.string.scheme_my_app);
        Bundle bundle = AppUtils.createShareBundle(currentPos, entryTitle, entryUrl, thumbUrl, scheme, customScheme);
        DetailFragment fragment;
        ShareTarget target;
        if (view.getId() == R.id.share_whatsapp) {
            fragment = new DetailFragment();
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
            // Only social_more opens a dialog; the three direct targets share without showing the
            // fragment.
            fragment = DetailFragment.newInstance(bundle);
            fragment.show(getSupportFragmentManager(), fragment.dialogTag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is in force before views are inflated.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        PrefsHelper.registerListener(this, preferenceListener);

        taskRunner = new AppExecutors();

        // The ad is loaded whenever the flag is on, whatever the launch extras say, and becomes
        // ready only once onAdLoaded runs.
        if (FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_entry_detail")) {
            // Load an interstitial ad.
            String adUnitId = AppConfig.getAdmobInterstitialIdEntryDetail();
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            AdRequest adRequest = adBuilder.build();
            InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The parameter shadows the field, hence the qualified name;
                    // onAdFailedToLoad's plain name refers to the field.
                    EntryDetailsActivity.this.interstitialAd = interstitialAd;
                    AdHelper.storeNewInterstitialLoaded(EntryDetailsActivity.this);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                    AdHelper.storeNewInterstitialFailed(EntryDetailsActivity.this);
                }
            });
        }

        // On first creation the title is worked out and the pager is added. After recreation the
        // fragment manager restores the pager, so only the saved strings are read.
        if (savedInstanceState == null) {
            boolean isBookmark = false;
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                args = intent.getBundleExtra("i_bundle");
                if (args != null) {
                    // Position 2 gives the bookmarks title, e.g. position 0 with is_category false
                    // gives the all-items title, and is_category true leaves the title to the
                    // category block below.
                    isBookmark = (2 == args.getInt("position"));
                    if (isBookmark) {
                        title = getString(R.string.nav_drawer_bookmarks);
                    } else if (!args.getBoolean("is_category")) {
                        title = getString(R.string.nav_drawer_all_items);
                    }
                }
            }
            // The pager is added even when the intent carries no bundle; in that case only the
            // title stays unset.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction t = fragmentManager.beginTransaction();
            t.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            Fragment f = new EntryPagerFragment();
            t.replace(R.id.entry_detail_viewpager_fragment, f, "viewpager");
            t.commit();

            if (args != null) {
                boolean isCategory = args.getBoolean("is_category");
                if (isCategory) {
                    if (taskRunner != null) {
                        // onCreate runs on the UI thread, where runOnUiThread executes the action
                        // at once, so the category name is already in title when the action bar is
                        // set below. A null category_name keeps the earlier title.
                        runOnUiThread(
                                () -> {
                                    String category = args.getString("category_name");
                                    if (category != null) {
                                        title = category;
                                    }
                                }
                        );
                    }
                }
            }
        } else {
            args = savedInstanceState.getBundle("key_bundle");
            title = savedInstanceState.getString("entry_detail_title");
            subTitle = savedInstanceState.getString("entry_detail_sub_title");
        }

        // actionBar comes from the base class; a null or empty title or subtitle leaves the action
        // bar's own text untouched.
        if (actionBar != null) {
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                actionBar.setSubtitle(subTitle);
            }
        }

        loadBannerAds();
    }

    /**
     * Nothing is shown unless show_banner_ads_entry_detail_top is on. A second flag then picks a
     * Facebook banner, 90 high on tablets and 50 otherwise, or else an AdMob banner loaded through
     * AdHelper. Any exception, e.g. from a missing bannerLayoutTop, is swallowed and leaves the
     * screen without a banner.
     */
    public final void loadBannerAds() {
        try {
            if (FirebaseRemoteConfig.getInstance().getBoolean("show_banner_ads_entry_detail_top")) {
                RelativeLayout layout = findViewById(R.id.bannerLayoutTop);
                if (FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_banner_ad_entry_detail_top")) {
                    String appId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_entry_detail_top");
                    // A blank remote id falls back to a fixed placement string before the view is
                    // built.
                    if (TextUtils.isEmpty(appId.trim())) {
                        appId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
                    }
                    AdSize adSize = AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                    facebookBanner = new AdView(this, appId, adSize);
                    // The Facebook banner is added to the container here directly, while the AdMob
                    // banner is handed to AdHelper with its id.
                    facebookBanner.loadAd();
                    layout.addView(facebookBanner);
                } else {
                    admobBanner = new com.google.android.gms.ads.AdView(this);
                    String appId = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_entry_detail_top");
                    if (TextUtils.isEmpty(appId.trim())) {
                        appId = "";
                    }
                    AdHelper.loadBottomOrTopBanner(this, admobBanner, appId, true,false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Destroys whichever banner exists and empties the container; onDestroy calls it before
     * super.onDestroy.
     */
    public void releaseBannerAds() {
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
            facebookBanner = null;
        }
        RelativeLayout layout = findViewById(R.id.bannerLayoutTop);
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request codes only ask PrefsHelper for a refresh instead of reloading a
        // fragment directly; super runs first.
        if (requestCode == 1000 || requestCode == 1500 || requestCode == 102) {
            PrefsHelper.requestRefresh(this);
        }
    }

    @Override
    public void onDestroy() {
        releaseBannerAds();
        super.onDestroy();
        PrefsHelper.unregisterListener(this, preferenceListener);
    }

    @Override
    public void onPause() {
        // The AdMob banner is paused before super.onPause and resumed after super.onResume, so the
        // two calls mirror each other.
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("key_bundle", args);
        // The keys match the ones read back in onCreate's restore branch.
        outState.putString("entry_detail_title", title);
        outState.putString("entry_detail_sub_title", subTitle);
    }
}
