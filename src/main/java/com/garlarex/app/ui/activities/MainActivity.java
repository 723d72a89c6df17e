/*
 * Runs the app's main screen by funnelling drawer taps, back presses and the startup restore into
 * selectMenuItem. That method swaps a tagged fragment into content_frame for content items, or
 * opens a dialog, intent or email for the others. onCreate wires the toolbar, drawer toggle,
 * header image and banners, then restores the stored drawer item. onResume, onPause and onDestroy
 * resume, pause and release the banner views that were created. Interstitials load either once in
 * onCreate or on every onResume, depending on a remote flag, and showInterstitialAd follows the
 * same flag order to pick which network's ad to show. isHomeSelected and exitPending carry the
 * back-press sequence from any other section to home, then to the rate prompt and a pending second
 * press.
 */
package com.garlarex.app.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.garlarex.R;
import app.config.AppConfig;
import com.garlarex.app.NotNowListener;
import com.garlarex.app.PremiumClickListener;
import com.garlarex.app.RateClickListener;
import app.ads.AdHelper;
import app.share.ui.DetailFragment;
import app.share.ui.LegalDocsDialog;
import com.garlarex.app.ui.fragments.ThemeDialog;
import app.ui.entries.HomeFragment;
import com.main.app.ui.screens.postdetail.parts.MubPostTabsFragment;
import app.ui.video.context.MuvTabsFragment;
import app.ui.video.context2.VideoTabsFragment;
import app.share.target.ShareTarget;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;


import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the navigation drawer, swaps the main content fragment for each drawer item, and runs the
 * banner and interstitial ads for this screen. Keyed remote config booleans pick the ad
 * network for each slot. For interstitials MoPub takes precedence over Facebook, and Facebook over
 * AdMob.
 */
public class MainActivity extends BaseActivity implements NavigationView.a {

    /**
     * Built once on the first MoPub load and reused by later loadInterstitialAd calls;
     * showInterstitialAd shows it only when isReady() reports true.
     */
    public MoPubInterstitial mopubInterstitial;
    /**
     * Replaced on every Facebook load after the previous instance is destroyed, so it holds at
     * most the latest request.
     */
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Set to a loaded ad only in the AdMob load callback, and cleared on load failure or as soon
     * as the ad is shown. A non-null value therefore means a loaded ad that has not been shown.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    /**
     * Stays null when the layout has no toolbar; selectMenuItem checks it before setting titles.
     */
    public ActionBar actionBar;
    /**
     * Found in onCreate; expandAppBar does nothing while it is null.
     */
    public AppBarLayout appBarLayout;
    /**
     * At most one top banner, AdMob or Facebook, is created in onCreate, depending on remote
     * config.
     */
    public com.google.android.gms.ads.AdView admobBannerTop;
    public AdView facebookBannerTop;
    /**
     * At most one of the three bottom banners exists; only the AdMob views receive pause and
     * resume calls, while onDestroy releases whichever banner is non-null.
     */
    public com.google.android.gms.ads.AdView admobBannerBottom;
    public AdView facebookBannerBottom;
    public MoPubView mopubBannerBottom;
    /**
     * True only after nav_home is selected. Other content items set it false, and dialog, intent
     * and email items leave it unchanged. onBackPressed reads it to decide whether back returns to
     * home.
     */
    public boolean isHomeSelected;
    /**
     * Kept in a final field so the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new PreferenceChangeListener(this);
    /**
     * Set by the first back press at home; while it is true, the next back press at home takes the
     * early return in onBackPressed.
     */
    public boolean exitPending = false;

    /**
     * Handles one drawer item id. Home, bookmarks, video, mub and muv reuse the fragment already
     * tagged "frag" plus the id when the manager has one, build it otherwise, and persist the
     * choice. Theme, rate, share, feedback, privacy and settings leave the content area alone. For
     * example, nav_bookmarks with no existing fragment gets a new HomeFragment whose bundle holds
     * position 2.
     */
    public final void selectMenuItem(int itemId) {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.b(8388611);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        MenuItem findItem = navigationView.getMenu().findItem(itemId);
        // Same tag that the replace below uses, so a fragment added earlier for this item is found
        // and reused instead of rebuilt.
        String tag = "frag" + itemId;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (itemId == R.id.nav_home) {
            if (fragment == null) {
                fragment = new HomeFragment();
                Bundle bundle = new Bundle();
                // Home and bookmarks share HomeFragment and differ only by the "position" value in
                // their bundle: 1 here and 2 for bookmarks.
                bundle.putInt("position", 1);
                fragment.D0(bundle);
            }
            // Persisted so a later onCreate can restore this section.
            PrefsHelper.saveSelectedNavItem(this, R.id.nav_home);
            isHomeSelected = true;
        } else if (itemId == R.id.nav_bookmarks) {
            if (fragment == null) {
                fragment = new HomeFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("position", 2);
                fragment.D0(bundle2);
            }
            PrefsHelper.saveSelectedNavItem(this, R.id.nav_bookmarks);
            isHomeSelected = false;
        } else if (itemId == R.id.nav_video) {
            if (fragment == null) {
                fragment = new VideoTabsFragment();
            }
            PrefsHelper.saveSelectedNavItem(this, R.id.nav_video);
            isHomeSelected = false;
        } else if (itemId == R.id.nav_mub) {
            if (fragment == null) {
                fragment = new MubPostTabsFragment();
            }
            PrefsHelper.saveSelectedNavItem(this, R.id.nav_mub);
            isHomeSelected = false;
        } else if (itemId == R.id.nav_muv) {
            if (fragment == null) {
                fragment = new MuvTabsFragment();
            }
            PrefsHelper.saveSelectedNavItem(this, R.id.nav_muv);
            isHomeSelected = false;
        } else if (itemId == R.id.nav_theme) {
            new ThemeDialog().U0(getSupportFragmentManager(), "theme");
        } else if (itemId == R.id.nav_rate_app) {
            try {
                // Any exception, such as no app being able to open the market link, is swallowed,
                // so the tap then does nothing.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.format("market://details?id=%s", AppConfig.getAppPackageName()))));
            } catch (Exception ignored) {
            }
        } else if (itemId == R.id.nav_share_app) {
            // The share bundle carries the app name and the Play Store link built from the
            // configured package name; the remaining text fields are empty.
            Bundle shareBundle = AppUtils.createShareBundle(-1, getString(R.string.app_name), String.format("https://play.google.com/store/apps/details?id=%s", AppConfig.getAppPackageName()), "", "", "");
            // valueOf on ANDROID.name() yields ShareTarget.ANDROID itself.
            ShareTarget shareTarget = ShareTarget.valueOf(ShareTarget.ANDROID.name());
            new DetailFragment().share(this, shareBundle, shareTarget);
        } else if (itemId == R.id.nav_feedback) {
            // The subject reads "<feedback label> — <app name> (com.garlarex)". The package
            // text here is fixed, unlike the store links, which use AppConfig.getAppPackageName().
            AppUtils.sendEmail(this, String.format("%s \u2014 %s (%s)", getString(R.string.nav_drawer_feedback), getString(R.string.app_name), "com.garlarex"), null, AppConfig.getAppContactEmail());
        } else if (itemId == R.id.nav_privacy) {
            LegalDocsDialog.newInstance(true).U0(getSupportFragmentManager(), "legalDocsFragment");
        } else if (itemId == R.id.nav_settings) {
            try {
                // Launch failures are swallowed the same way as for the rate item.
                startActivity(new Intent(this, SettingsActivity.class));
            } catch (Exception ignored) {
            }
        }
        // Only the five content items leave a fragment here. Every other item skips the
        // transaction, the title update and the menu check.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Fade animations apply to both the incoming and the outgoing fragment.
            transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            StringBuilder sb = new StringBuilder();
            sb.append("frag");
            sb.append(itemId);
            // replace removes whatever content_frame held and tags the new fragment with the same
            // "frag" plus id string used for the lookup above.
            transaction.replace(R.id.content_frame, fragment, sb.toString());
            transaction.commit();
            // Home keeps the app name as title, while the other four content items use their menu
            // title. For example, nav_video shows its drawer label, but only when the item was
            // found in the menu.
            String string = getString(R.string.app_name);
            if (findItem != null) {
                if (itemId == R.id.nav_bookmarks || itemId == R.id.nav_video || itemId == R.id.nav_mub || itemId == R.id.nav_muv) {
                    string = String.valueOf(findItem.getTitle());
                }
                // Checking the item marks it in the drawer, including when onCreate restores a
                // saved section.
                findItem.setChecked(true);
            }
            if (actionBar != null) {
                // An empty title leaves the previous title in place; the subtitle is always
                // cleared.
                if (!TextUtils.isEmpty(string)) {
                    actionBar.setTitle(string);
                }
                actionBar.setSubtitle("");
            }
            // Run after every content swap.
            expandAppBar();
        }
    }

    /**
     * Does nothing unless show_interstitial_main_activity is on. Then MoPub wins over Facebook,
     * and AdMob is used when neither network flag is set. Any exception from remote config or an
     * ad SDK is swallowed, so a failed setup simply leaves no ad.
     */
    public final void loadInterstitialAd() {
        try {
            if (FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_main_activity")) {
                String adUnitId = "";
                if (FirebaseRemoteConfig.getInstance().getBoolean("show_mopub_interstitial_main_activity")) {
                    // The MoPub object is built with the id present at that moment; later calls
                    // reload the same instance even if the remote id has since changed.
                    if (mopubInterstitial == null) {
                        String mopubId = FirebaseRemoteConfig.getInstance().getString("mopub_interstitial_id_main_activity");
                        // Only a non-blank remote id replaces the initial adUnitId.
                        if (!TextUtils.isEmpty(mopubId.trim())) {
                            adUnitId = mopubId;
                        }
                        mopubInterstitial = new MoPubInterstitial(this, adUnitId);
                    }
                    AdHelper.loadMoPubInterstitial(this, mopubInterstitial);
                } else if (FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_interstitial_main_activity")) {
                    // Each Facebook load destroys the old ad first, so calling this discards any
                    // loaded but unshown Facebook ad.
                    com.facebook.ads.InterstitialAd interstitialAd = facebookInterstitial;
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        facebookInterstitial = null;
                    }
                    String facebookId = FirebaseRemoteConfig.getInstance().getString("facebook_interstitial_id_main_activity");
                    // Uses a fixed placement id when the remote value is blank.
                    String placementId = TextUtils.isEmpty(facebookId.trim()) ? "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID" : facebookId;
                    facebookInterstitial = new InterstitialAd(this, placementId);
                    AdHelper.loadFacebookInterstitial(this, facebookInterstitial);
                } else {
                    String admobId = FirebaseRemoteConfig.getInstance().getString("admob_interstitial_id_main_activity");
                    if (!TextUtils.isEmpty(admobId.trim())) {
                        adUnitId = admobId;
                    }
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    // The load is asynchronous, and adMobInterstitial is filled only in
                    // onAdLoaded, so a show attempt right after this call finds nothing yet.
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(this, adUnitId, new AdRequest(requestBuilder), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Cleared so showInterstitialAd cannot show an ad left over from an
                            // earlier load.
                            adMobInterstitial = null;
                            AdHelper.onInterstitialFailedToLoad(MainActivity.this);
                        }

                        @Override
                        public void onAdLoaded(Object ad) {
                            adMobInterstitial = (com.google.android.gms.ads.interstitial.InterstitialAd) ad;
                            AdHelper.onInterstitialLoaded(MainActivity.this);
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Always returns true to report the item as handled; all the work is in selectMenuItem.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        selectMenuItem(item.getItemId());
        return true;
    }

    /**
     * Called after every content swap in selectMenuItem; it is a no-op until onCreate has found
     * the app bar.
     */
    public void expandAppBar() {
        AppBarLayout layout = appBarLayout;
        if (layout != null) {
            layout.c(true, true, true);
        }
    }

    /**
     * Re-run on every onResume so preference changes made elsewhere apply on return. Video reads
     * "enable_video_module", which is off when missing, and mub and muv ask PrefsHelper. Feedback
     * shows only when a contact email is configured.
     */
    public final void updateNavigationMenuVisibility() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.getMenu().findItem(R.id.nav_video).setVisible(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_video_module", false));
            navigationView.getMenu().findItem(R.id.nav_mub).setVisible(PrefsHelper.isMubEnabled(this));
            navigationView.getMenu().findItem(R.id.nav_muv).setVisible(PrefsHelper.isMuvEnabled(this));
            navigationView.getMenu().findItem(R.id.nav_feedback).setVisible(!TextUtils.isEmpty(AppConfig.getAppContactEmail()));
        }
    }

    /**
     * Uses the same flag order as loadInterstitialAd and shows an ad only if that network's ad is
     * ready; otherwise nothing happens. If the flags change between a load and a show, an ad
     * loaded for another network is left unshown.
     */
    public void showInterstitialAd() {
        com.google.android.gms.ads.interstitial.InterstitialAd interstitial;
        try {
            if (FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_main_activity")) {
                if (FirebaseRemoteConfig.getInstance().getBoolean("show_mopub_interstitial_main_activity")) {
                    MoPubInterstitial moPubInterstitial = mopubInterstitial;
                    // A MoPub ad that is still loading or has failed is skipped.
                    if (moPubInterstitial != null && moPubInterstitial.isReady()) {
                        mopubInterstitial.show();
                    }
                } else if (FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_interstitial_main_activity")) {
                    InterstitialAd interstitialAd = facebookInterstitial;
                    // Facebook ads show only once isAdLoaded() is true.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        facebookInterstitial.show();
                    }
                } else {
                    interstitial = adMobInterstitial;
                    if (interstitial != null) {
                        // The callback is attached just before show, so each shown ad reports its
                        // show, dismiss or failure to AdHelper.
                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared on show so the same AdMob ad is never shown twice;
                                // showing again needs another loadInterstitialAd.
                                adMobInterstitial = null;
                                AdHelper.onInterstitialShown(MainActivity.this);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                AdHelper.onInterstitialDismissed(MainActivity.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AdHelper.onInterstitialFailedToShow(MainActivity.this);
                            }
                        });
                        adMobInterstitial.show(this);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Back is handled in order: the drawer check comes first, then a return to home from any other
     * content section. At home, the first press may show the rate prompt and sets exitPending, and
     * the next press takes the early return.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.n(8388611)) {
            drawerLayout.b(8388611);
        } else if (!isHomeSelected) {
            selectMenuItem(R.id.nav_home);
        } else {
            // Second back press while the exit is still pending
            if (this.exitPending) {
                h_3.b();
                return;
            }
            // is_popup_app_rater defaults to true and is set false right away, so within this
            // class the rater block runs at most once, on the first back press at home.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_popup_app_rater", true)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_popup_app_rater", false).apply();
                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_disable_app_rater", false)) {
                    PremiumClickListener appRater = new PremiumClickListener(this);
                    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_disable_app_rater", false)) {
                        long launchCount = PreferenceManager.getDefaultSharedPreferences(appRater.context).getLong("app_rater_launch_count", 0);
                        // Each pass through here counts as one launch; for example, a stored count
                        // of 0 becomes 1.
                        long newLaunchCount = launchCount + 1;
                        PreferenceManager.getDefaultSharedPreferences(appRater.context).edit().putLong("app_rater_launch_count", newLaunchCount).apply();
                        long firstLaunchDate = PreferenceManager.getDefaultSharedPreferences(appRater.context).getLong("app_rater_date_first_launch", 0);
                        // The first pass stores the current time as the first-launch date, so with
                        // daysUntilPrompt above zero the dialog cannot show on that same pass.
                        if (firstLaunchDate == 0) {
                            firstLaunchDate = System.currentTimeMillis();
                            PreferenceManager.getDefaultSharedPreferences(appRater.context).edit().putLong("app_rater_date_first_launch", firstLaunchDate).apply();
                        }
                        long daysUntilPrompt = FirebaseRemoteConfig.getInstance().getLong("app_rater_days_until_prompt");
                        long minLaunches = 1;
                        // A negative day count becomes 1, while zero is kept and lets the day
                        // check pass at once. The launch minimum is 1 unless the remote value is
                        // zero or more.
                        if (daysUntilPrompt < 0) {
                            daysUntilPrompt = 1;
                        }
                        long launchesUntilPrompt = FirebaseRemoteConfig.getInstance().getLong("app_rater_launches_until_prompt");
                        if (launchesUntilPrompt >= 0) {
                            minLaunches = launchesUntilPrompt;
                        }
                        // Example: with days 3, launches 5 and a stored count of 4, newLaunchCount
                        // is 5, so the dialog shows when at least 3 days have passed since the
                        // first-launch date.
                        if (newLaunchCount >= minLaunches && System.currentTimeMillis() >= firstLaunchDate + TimeUnit.DAYS.toMillis(daysUntilPrompt)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(appRater.context);
                            // Not cancelable, so the dialog closes only through its Rate or Not
                            // now buttons.
                            builder.setCancelable(false);
                            builder.setTitle(appRater.context.getString(R.string.apprater_rate_this_app));
                            builder.setMessage(R.string.apprater_5_star_rating);
                            builder.setPositiveButton(R.string.apprater_rate, new RateClickListener(appRater));
                            NotNowListener notNowListener = NotNowListener.INSTANCE;
                            builder.setNegativeButton(R.string.apprater_not_now, notNowListener);
                            appRater.dialog = builder.create();
                            appRater.dialog.show();
                        }
                    }
                }
            }
            // Set whether or not the dialog showed, so the next back press at home takes the early
            // return.
            this.exitPending = true;
            // ExitRunnable is queued on the main looper to run after 3000 ms; this class never
            // clears exitPending itself.
            new Handler(Looper.getMainLooper()).postDelayed(new ExitRunnable(this), 3000);
        }
    }

    /**
     * Order matters here. The theme is applied before super.onCreate and setContentView so the
     * views inflate with it. The toolbar, action bar and drawer must also exist before
     * selectMenuItem sets titles and checks drawer items.
     */
    @Override
    public void onCreate(Bundle bundle) {
        AppUtils.applyTheme(this, true);
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Paired with the unregister call at the end of onDestroy.
        PrefsHelper.registerListener(this, preferenceChangeListener);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            getDelegate().y(toolbar);
            actionBar = getSupportActionBar();
            toolbar.setOnClickListener(new ToolbarClickListener(this));
        }
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle receives the toolbar even when it is null because the layout lacks one.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Register the toggle as a drawer listener and sync its indicator with the drawer state
        if (drawerLayout.v == null) {
            drawerLayout.v = new ArrayList<>();
        }
        drawerLayout.v.add(actionBarDrawerToggle);
        actionBarDrawerToggle.e(actionBarDrawerToggle.b.n(8388611) ? 1.0f : 0.0f);
        DrawerArrowDrawable arrowDrawable = actionBarDrawerToggle.c;
        int contentDescription = actionBarDrawerToggle.b.n(8388611) ? actionBarDrawerToggle.e : actionBarDrawerToggle.d;
        // Setting f right after the warning means it is logged at most once for this toggle.
        if (!actionBarDrawerToggle.f && !actionBarDrawerToggle.a.b()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            actionBarDrawerToggle.f = true;
        }
        actionBarDrawerToggle.a.a(arrowDrawable, contentDescription);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Header image setup is wrapped so that any failure while reaching the header view or
        // loading the image does not stop onCreate.
        try {
            View childAt = navigationView.i.d_5.getChildAt(0);
            if (childAt != null) {
                ImageView headerImage = (ImageView) childAt.findViewById(R.id.headerBgImage);
                String headerImageUrl = FirebaseRemoteConfig.getInstance().getString("app_menu_header_image_url");
                RequestManager requestManager = Glide.with(this);
                // An empty remote URL loads the bundled header drawable, and a URL that fails to
                // load falls back to the same drawable through error().
                Object model = TextUtils.isEmpty(headerImageUrl) ? Integer.valueOf(R.drawable.header) : headerImageUrl;
                ((RequestBuilder) ((RequestBuilder) requestManager.load(model).placeholder(R.color.drawer_header_image_placeholder)).error(R.drawable.header)).into(headerImage);
            }
        } catch (Exception ignored) {
        }
        // Reads navigation_selected_item, defaulting to nav_home when nothing is stored.
        selectMenuItem(PreferenceManager.getDefaultSharedPreferences(this).getInt("navigation_selected_item", R.id.nav_home));
        // Writes nav_home through PrefsHelper right after the restore, so the saved choice is home
        // until another section is selected.
        PrefsHelper.saveSelectedNavItem(this, R.id.nav_home);
        try {
            // Top banner: Facebook when its flag is set, AdMob otherwise. Exceptions are caught so
            // a failing ad setup does not stop onCreate.
            if (FirebaseRemoteConfig.getInstance().getBoolean("show_banner_ads_main_activity_top")) {
                String adUnitId = "";
                if (FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_banner_ad_main_activity_top")) {
                    String facebookId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_main_activity_top");
                    String placementId = TextUtils.isEmpty(facebookId.trim()) ? "YOUR_FACEBOOK_TOP_BANNER_PLACEMENT_ID" : facebookId;
                    // Tablets get the height-90 banner; other devices get height 50.
                    AdSize adSize = AdSize.BANNER_HEIGHT_50;
                    if (AppUtils.isTablet(this)) {
                        adSize = AdSize.BANNER_HEIGHT_90;
                    }
                    facebookBannerTop = new AdView(this, placementId, adSize);
                    facebookBannerTop.loadAd();
                    ((RelativeLayout) findViewById(R.id.bannerLayoutTop)).addView(facebookBannerTop);
                } else {
                    admobBannerTop = new com.google.android.gms.ads.AdView(this);
                    String admobId = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_main_activity_top");
                    if (!TextUtils.isEmpty(admobId.trim())) {
                        adUnitId = admobId;
                    }
                    // This call differs from the bottom-banner call only in its last argument,
                    // false here and true there.
                    AdHelper.loadBottomOrTopBanner(this, admobBannerTop, adUnitId, true, false);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            // Bottom banner: MoPub wins over Facebook, and Facebook over AdMob, the same order the
            // interstitials use.
            if (FirebaseRemoteConfig.getInstance().getBoolean("show_banner_main_activity")) {
                String adUnitId = "";
                if (FirebaseRemoteConfig.getInstance().getBoolean("show_mopub_banner_main_activity")) {
                    MoPubView.MoPubAdSize moPubAdSize = MoPubView.MoPubAdSize.HEIGHT_50;
                    if (AppUtils.isTablet(this)) {
                        moPubAdSize = MoPubView.MoPubAdSize.HEIGHT_90;
                    }
                    mopubBannerBottom = new MoPubView(this);
                    String mopubId = FirebaseRemoteConfig.getInstance().getString("mopub_banner_id_main_activity");
                    if (!TextUtils.isEmpty(mopubId.trim())) {
                        adUnitId = mopubId;
                    }
                    mopubBannerBottom.setAdUnitId(adUnitId);
                    mopubBannerBottom.setAdSize(moPubAdSize);
                    mopubBannerBottom.setKeywords(null);
                    mopubBannerBottom.setUserDataKeywords(null);
                    mopubBannerBottom.loadAd();
                    ((RelativeLayout) findViewById(R.id.bannerLayoutBottom)).addView(mopubBannerBottom);
                } else if (FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_banner_main_activity")) {
                    String facebookId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_main_activity");
                    String placementId = TextUtils.isEmpty(facebookId.trim()) ? "YOUR_FACEBOOK_BOTTOM_BANNER_PLACEMENT_ID" : facebookId;
                    AdSize adSize2 = AdSize.BANNER_HEIGHT_50;
                    if (AppUtils.isTablet(this)) {
                        adSize2 = AdSize.BANNER_HEIGHT_90;
                    }
                    facebookBannerBottom = new AdView(this, placementId, adSize2);
                    facebookBannerBottom.loadAd();
                    ((RelativeLayout) findViewById(R.id.bannerLayoutBottom)).addView(facebookBannerBottom);
                } else {
                    admobBannerBottom = new com.google.android.gms.ads.AdView(this);
                    String admobId = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_main_activity");
                    if (!TextUtils.isEmpty(admobId.trim())) {
                        adUnitId = admobId;
                    }
                    AdHelper.loadBottomOrTopBanner(this, admobBannerBottom, adUnitId, true, true);
                }
            }
        } catch (Exception ignored) {
        }
        // With this flag on, one interstitial load happens at creation; with it off, onResume
        // loads on every resume instead. Exactly one of the two paths performs the loads.
        if (FirebaseRemoteConfig.getInstance().getBoolean("show_single_interstitial_main_activity")) {
            loadInterstitialAd();
        }
    }

    /**
     * Every banner that was created is destroyed and its container emptied before super.onDestroy.
     * The preference listener is unregistered last.
     */
    @Override
    public void onDestroy() {
        com.google.android.gms.ads.AdView topBanner = admobBannerTop;
        if (topBanner != null) {
            topBanner.destroy();
        }
        AdView adView = facebookBannerTop;
        if (adView != null) {
            adView.destroy();
            facebookBannerTop = null;
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.bannerLayoutTop);
        if (relativeLayout != null) {
            // removeAllViews detaches the destroyed banner views from their container.
            relativeLayout.removeAllViews();
        }
        com.google.android.gms.ads.AdView bottomBanner = admobBannerBottom;
        if (bottomBanner != null) {
            bottomBanner.destroy();
        }
        AdView adView2 = facebookBannerBottom;
        if (adView2 != null) {
            adView2.destroy();
            facebookBannerBottom = null;
        }
        MoPubView moPubView = mopubBannerBottom;
        if (moPubView != null) {
            moPubView.destroy();
            mopubBannerBottom = null;
        }
        RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.bannerLayoutBottom);
        if (relativeLayout2 != null) {
            relativeLayout2.removeAllViews();
        }
        super.onDestroy();
        PrefsHelper.unregisterListener(this, preferenceChangeListener);
    }

    /**
     * Resumes only the AdMob banners, which are the only ones paused in onPause, then refreshes
     * the drawer menu.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.google.android.gms.ads.AdView topBanner = admobBannerTop;
        if (topBanner != null) {
            topBanner.resume();
        }
        com.google.android.gms.ads.AdView bottomBanner = admobBannerBottom;
        if (bottomBanner != null) {
            bottomBanner.resume();
        }
        updateNavigationMenuVisibility();
        if (!FirebaseRemoteConfig.getInstance().getBoolean("show_single_interstitial_main_activity")) {
            loadInterstitialAd();
        }
    }

    /**
     * Pauses the AdMob banners before super.onPause, the reverse of onResume, where they resume
     * after super.onResume.
     */
    @Override
    public void onPause() {
        com.google.android.gms.ads.AdView topBanner = admobBannerTop;
        if (topBanner != null) {
            topBanner.pause();
        }
        com.google.android.gms.ads.AdView bottomBanner = admobBannerBottom;
        if (bottomBanner != null) {
            bottomBanner.pause();
        }
        super.onPause();
    }


    /**
     * Tints each of the five action items that exists in this menu; absent ones are skipped.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem findItem = menu.findItem(R.id.action_entry_search);
        if (findItem != null) {
            AppUtils.tintMenuItem(this, findItem);
        }
        MenuItem findItem2 = menu.findItem(R.id.action_search);
        if (findItem2 != null) {
            AppUtils.tintMenuItem(this, findItem2);
        }
        MenuItem findItem3 = menu.findItem(R.id.action_search_view);
        if (findItem3 != null) {
            AppUtils.tintMenuItem(this, findItem3);
        }
        MenuItem findItem4 = menu.findItem(R.id.action_favorite);
        if (findItem4 != null) {
            AppUtils.tintMenuItem(this, findItem4);
        }
        MenuItem findItem5 = menu.findItem(R.id.action_recent_watched);
        if (findItem5 != null) {
            AppUtils.tintMenuItem(this, findItem5);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
