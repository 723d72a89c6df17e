/*
 * Fetches remote settings into FirebaseRemoteConfig, rebuilds the feed category tables from JSON,
 * and maps single remote keys to typed values. fetchRemoteConfig sets a 20-minute minimum fetch
 * interval and the XML defaults, then starts fetchAndActivate with a RemoteConfigListener running
 * on a small thread pool. importModuleFeeds empties both category tables, parses either the given
 * JSON or a bundled asset, inserts the result and resets each category's stored refresh flag and
 * list position before asking for a refresh. The getters see newly fetched values only after a
 * fetch has been activated.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import com.garlarex.R;
import com.garlarex.app.MyApplication;

import app.ads.AdHelper;
import app.ads.AppDatabase2;
import app.news.core.data.local.dao.CategoryDaoImpl;
import app.news.core.data.local.dao.CategoryRefDaoImpl;
import com.garlarex.app.ads.models.feeds.CategoryRef;
import com.garlarex.app.data.model.feed.FeedCategory;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import e.e.d.z.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Static entry points for fetching remote settings, rebuilding the feed category tables from JSON,
 * and reading single keys. Getters keep no state and read through FirebaseRemoteConfig.getInstance() on every call, each with
 * its own fallback rule.
 */
public class AppConfig {
    /**
     * Starts an asynchronous fetch and returns at once; the getters see fetched values only after
     * fetchAndActivate completes and activates them. Any exception thrown while building the
     * settings or starting the fetch is caught and dropped, so callers get no signal of failure.
     */
    public static void fetchRemoteConfig(Context context) {
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // Apply config settings with a minimum fetch interval of 20 minutes
            long minimumFetchIntervalInSeconds = TimeUnit.MINUTES.toSeconds(20L);
            FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            // TimeUnit.MINUTES.toSeconds(20) gives 1200, so this guard only throws if the constant
            // above is changed to a negative number.
            if (minimumFetchIntervalInSeconds < 0L) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                        + minimumFetchIntervalInSeconds + " is an invalid argument");
            }
            configSettingsBuilder.setMinimumFetchIntervalInSeconds(minimumFetchIntervalInSeconds);
            FirebaseRemoteConfigSettings configSettings = configSettingsBuilder.build();
            // The Tasks returned by this call and by setDefaultsAsync are not awaited before
            // fetchAndActivate is called.
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // The XML defaults are what the getters return for keys the fetched config lacks; a
            // key in neither gives the library's zero values (0, false or an empty string), which
            // the fallback checks below rely on.
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            // A new three-thread pool is created on each call; it is used only to run the
            // completion listener, so the listener does not run on the main thread.
            ExecutorService executorService = Executors.newFixedThreadPool(3);

            // The listener is invoked once the fetch-and-activate Task finishes, whether it
            // succeeded or failed, and receives the same context and instance.
            firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(executorService, new RemoteConfigListener(context, firebaseRemoteConfig));

        } catch (Exception e) {

        }
    }

    /**
     * Replaces all stored feed categories: both tables are emptied, the JSON is parsed and
     * inserted, then per-category preferences are reset. context must be the MyApplication
     * instance itself, otherwise the cast throws ClassCastException. A JSONException from parsing
     * propagates after the deletes have already run, leaving both tables empty.
     */
    public static void importModuleFeeds(Context context, String importString) throws JSONException {
        AppDatabase2 appDatabase = ((MyApplication) context).getAppDatabase();

        // 1. Clear existing data first
        // Delete previous category refs
        CategoryRefDaoImpl categoryRefDao = (CategoryRefDaoImpl) appDatabase.database.categoryRefDao();
        // Category refs are deleted before categories. database.l() is reached only if
        // executeUpdateDelete succeeds, while the finally block runs either way, always making the
        // closing database call and passing the statement to deleteAllStatement.c.
        categoryRefDao.database.b();
        FrameworkSQLiteStatement deleteRefsStatement = categoryRefDao.deleteAllStatement.a();
        categoryRefDao.database.c();
        try {
            deleteRefsStatement.executeUpdateDelete();
            categoryRefDao.database.l();
        } finally {
            categoryRefDao.database.g();
            categoryRefDao.deleteAllStatement.c(deleteRefsStatement);
        }

        // Delete previous categories
        CategoryDaoImpl categoryDao = (CategoryDaoImpl) appDatabase.database.categoryDao();
        // Same sequence for the categories table; an exception here propagates after the refs have
        // already been deleted.
        categoryDao.database.b();
        FrameworkSQLiteStatement deleteCategoriesStatement = categoryDao.deleteAllStatement.a();
        categoryDao.database.c();
        try {
            deleteCategoriesStatement.executeUpdateDelete();
            categoryDao.database.l();
        } finally {
            categoryDao.database.g();
            categoryDao.deleteAllStatement.c(deleteCategoriesStatement);
        }

        // 2. Get JSON (from file or passed string)
        if (TextUtils.isEmpty(importString)) {
            importString = AppUtils.readAsset(context, "module_feeds.json");
        }

        // 3. Parse JSON to object model & save to DB
        List<CategoryRef> categories = AdHelper.parseCategoryFeeds(appDatabase.database, importString);
        ((CategoryRefDaoImpl) appDatabase.database.categoryRefDao()).insertAll(categories);

        // 4. Reset stored values for each feed category
        try {
            // The result is cast to ArrayList; if it is some other List type, or anything in the
            // loop throws, the catch below swallows it and the remaining preferences are not
            // reset, but requestRefresh still runs.
            ArrayList<FeedCategory> feedCategories = (ArrayList<FeedCategory>) appDatabase.getFeedCategories();
            if (!feedCategories.isEmpty()) {
                for (FeedCategory feedCategory : feedCategories) {
                    // The category id is the preference key; for id 4, its refreshed flag becomes
                    // false and its saved list position becomes 0.
                    final int categoryIndex = feedCategory.id;
                    PrefsHelper.setCategoryRefreshed(context, categoryIndex, false);
                    PrefsHelper.setCurrentListPosition(context, categoryIndex, 0);
                }
            }
        } catch (Exception e) {}

        // Runs unconditionally, after the database and preference changes above.
        PrefsHelper.requestRefresh(context);
    }

    //------------------- Remote Config -------------------

    public static int getApiWpPerPage() {
        // getLong is narrowed to int before the check, and anything below 5 becomes 10: a missing
        // key (0) gives 10, 3 gives 10, 5 stays 5. A value past the int range wraps, e.g.
        // 4294967296 casts to 0 and also becomes 10.
        int value = (int) FirebaseRemoteConfig.getInstance().getLong("api_wp_per_page");
        if (value < 5) value = 10; // set default value
        return value;
    }

    public static int getApiWpRelatedPerPage() {
        // Same rule: values below 5, including a missing key's 0, become 10.
        int value = (int) FirebaseRemoteConfig.getInstance().getLong("api_wp_related_per_page");
        if (value < 5) value = 10; // set default value
        return value;
    }

    public static int getApiWpMubPerPage() {
        // Same floor-of-5, default-10 rule as the other page sizes.
        int value = (int) FirebaseRemoteConfig.getInstance().getLong("api_wp_mub_per_page");
        if (value < 5) value = 10; // set default value
        return value;
    }

    public static int getApiWpMuvPerPage() {
        // Same floor-of-5, default-10 rule as the other page sizes.
        int value = (int) FirebaseRemoteConfig.getInstance().getLong("api_wp_muv_per_page");
        if (value < 5) value = 10; // set default value
        return value;
    }

    /**
     * Returned unchecked: a key missing from both fetched and default values yields an empty
     * string, not null.
     */
    public static String getAppContactEmail() {
        return FirebaseRemoteConfig.getInstance().getString("app_contact_email");
    }
    public static String getAppContactEmailMuv() {
        return FirebaseRemoteConfig.getInstance().getString("app_contact_email_muv");
    }

    /**
     * These three strings are returned raw; an unset key comes back as an empty string.
     */
    public static String getImageSrcContains() {
        return FirebaseRemoteConfig.getInstance().getString("image_src_contains");
    }
    public static String getImageSrcEndsWith() {
        return FirebaseRemoteConfig.getInstance().getString("image_src_ends_with");
    }
    public static String getFrameSrcContains() {
        return FirebaseRemoteConfig.getInstance().getString("frame_src_contains");
    }

    public static String getImdbUrl() {
        return FirebaseRemoteConfig.getInstance().getString("imdb_url");
    }

    /**
     * getBoolean yields false for a key with no fetched or default value.
     */
    public static boolean isShowFeedTitle() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_feed_title");
    }
    public static boolean isShowMuvTitle() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_muv_title");
    }

    /**
     * The JSON text is returned unparsed, so callers must handle an empty string when the key is
     * unset.
     */
    public static String getModuleMubJson() {
        return FirebaseRemoteConfig.getInstance().getString("module_mub_json");
    }
    public static String getModuleMuvJson() {
        return FirebaseRemoteConfig.getInstance().getString("module_muv_json");
    }

    public static String getModuleVideoJson() {
        return FirebaseRemoteConfig.getInstance().getString("module_video_json");
    }

    public static String getAdmobBannerIdWpPostDetail() {
        String value = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_wp_post_detail");
        // Only a blank check: a whitespace-only value becomes "", but any other value is returned
        // untrimmed, so " abc " keeps its spaces.
        if (TextUtils.isEmpty(value.trim())) value = "";
        return value;
    }

    public static String getAdmobInterstitialIdWpPostDetail() {
        String value = FirebaseRemoteConfig.getInstance().getString("admob_interstitial_id_wp_post_detail");
        // No trim here, unlike the banner getter above, so a whitespace-only value such as "  " is
        // returned unchanged.
        if (TextUtils.isEmpty(value)) value = "";
        return value;
    }

    public static String getAdmobInterstitialIdEntryDetail() {
        String value = FirebaseRemoteConfig.getInstance().getString("admob_interstitial_id_entry_detail");
        // Same trimmed blank check as the banner ID getters.
        if (TextUtils.isEmpty(value.trim())) value = "";
        return value;
    }

    public static String getAdmobBannerIdRectangleWpPostDetail() {
        String value = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_rectangle_wp_post_detail");
        if (TextUtils.isEmpty(value.trim())) value = "";
        return value;
    }

    public static String getAdmobBannerIdFullscreen() {
        String value = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_fullscreen");
        // Untrimmed check like the post detail interstitial getter, so whitespace-only values pass
        // through.
        if (TextUtils.isEmpty(value)) value = "";
        return value;
    }

    /**
     * These show flags, like the others in this class, are false when the key is unset.
     */
    public static boolean isShowBannerWpPostDetail() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_banner_wp_post_detail");
    }

    public static boolean isShowBannerWpPostDetailYt() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_banner_wp_post_detail_yt");
    }

    public static boolean isShowBannerRectangleWpPostDetailYt() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_banner_rectangle_wp_post_detail_yt");
    }

    public static boolean isShowBannerFullscreenWpVideo() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_banner_fullscreen_wp_video");
    }

    public static boolean isShowInterstitialWpPostDetail() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_wp_post_detail");
    }

    public static boolean isShowBannerRectangleWpPostDetail() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_banner_rectangle_wp_post_detail");
    }

    public static String getMopubBannerIdWpPostDetail() {
        String value = FirebaseRemoteConfig.getInstance().getString("mopub_banner_id_wp_post_detail");
        // Blank MoPub banner and interstitial IDs collapse to "", as the trimmed AdMob getters do.
        if (TextUtils.isEmpty(value.trim())) value = "";
        return value;
    }

    public static String getMopubInterstitialIdWpPostDetail() {
        String value = FirebaseRemoteConfig.getInstance().getString("mopub_interstitial_id_wp_post_detail");
        if (TextUtils.isEmpty(value.trim())) value = "";
        return value;
    }

    public static String getMopubBannerIdRectangleWpPostDetail() {
        String value = FirebaseRemoteConfig.getInstance().getString("mopub_banner_id_rectangle_wp_post_detail");
        if (TextUtils.isEmpty(value.trim())) value = "";
        return value;
    }

    public static boolean isShowMopubBannerWpPostDetail() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_mopub_banner_wp_post_detail");
    }

    public static boolean isShowMopubBannerWpPostDetailYt() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_mopub_banner_wp_post_detail_yt");
    }


    public static boolean isShowFacebookBannerRectangleWpPostDetailYt() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_banner_rectangle_wp_post_detail_yt");
    }

    public static boolean isShowMopubBannerRectangleWpPostDetailYt() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_mopub_banner_rectangle_wp_post_detail_yt");
    }

    public static boolean isShowMopubInterstitialWpPostDetail() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_mopub_interstitial_wp_post_detail");
    }

    public static boolean isShowMopubBannerRectangleWpPostDetail() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_mopub_banner_rectangle_wp_post_detail");
    }

    public static String getFacebookBannerIdWpPostDetail() {
        String placementId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_wp_post_detail");
        // A blank or whitespace-only value is replaced by a placeholder string rather than "", so
        // this getter never returns an empty ID.
        if (TextUtils.isEmpty(placementId.trim())) {
            placementId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
        }

        return placementId;
    }

    public static String getFacebookBannerIdFullscreen() {
        String placementId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_fullscreen");
        // No trim here, so a whitespace-only value is returned as is; only an empty string gets
        // the placeholder.
        if (TextUtils.isEmpty(placementId)) {
            placementId = "YOUR_FACEBOOK_BANNER_FULLSCREEN_PLACEMENT_ID";
        }

        return placementId;
    }

    public static String getFacebookBannerIdRectangleWpPostDetail() {
        String placementId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_rectangle_wp_post_detail");
        if (TextUtils.isEmpty(placementId.trim())) {
            placementId = "YOUR_FACEBOOK_BANNER_RECTANGLE_PLACEMENT_ID";
        }

        return placementId;
    }

    public static boolean isShowFacebookBannerWpPostDetail() {
        boolean show = FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_banner_wp_post_detail");

        return show;
    }

    public static boolean isShowFacebookBannerWpPostDetailYt() {
        boolean show = FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_banner_wp_post_detail_yt");

        return show;
    }

    public static boolean isShowFacebookBannerFullscreen() {
        boolean show = FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_banner_fullscreen");

        return show;
    }

    public static String getFacebookInterstitialIdWpPostDetail() {
        String placementId = FirebaseRemoteConfig.getInstance().getString("facebook_interstitial_id_wp_post_detail");
        if (TextUtils.isEmpty(placementId.trim())) {
            placementId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
        }

        return placementId;
    }

    public static boolean isShowFacebookInterstitialWpPostDetail() {
        boolean show = FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_interstitial_wp_post_detail");

        return show;
    }

    public static boolean isShowFacebookBannerRectangleWpPostDetail() {
        boolean show = FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_banner_rectangle_wp_post_detail");

        return show;
    }

    public static boolean isShowNativeWpPostDetail() {
        boolean show = FirebaseRemoteConfig.getInstance().getBoolean("show_native_wp_post_detail");

        return show;
    }

    public static boolean isShowNativeWpPostDetailYt() {
        boolean show = FirebaseRemoteConfig.getInstance().getBoolean("show_native_wp_post_detail_yt");

        return show;
    }

    public static String getMopubNativeIdWpPostList() {
        String value = FirebaseRemoteConfig.getInstance().getString("mopub_native_id_wp_post_list");
        // Blank values give a placeholder ID instead of "", unlike the MoPub banner and
        // interstitial getters.
        if (TextUtils.isEmpty(value.trim())) value = "YOUR_MOPUB_NATIVE_POST_LIST_AD_UNIT_ID";
        return value;
    }

    public static String getMopubNativeIdWpPostDetail() {
        String value = FirebaseRemoteConfig.getInstance().getString("mopub_native_id_wp_post_detail");
        if (TextUtils.isEmpty(value.trim())) value = "YOUR_MOPUB_NATIVE_POST_DETAIL_AD_UNIT_ID";
        return value;
    }

    public static String getMopubNativeIdEntryList() {
        String value = FirebaseRemoteConfig.getInstance().getString("mopub_native_id_entry_list");
        if (TextUtils.isEmpty(value.trim())) value = "YOUR_MOPUB_NATIVE_ENTRY_LIST_AD_UNIT_ID";
        return value;
    }

    public static int getOkhttpMaxRequests() {
        // Values below 1 become 3: the unset 0 gives 3, -2 gives 3, 1 stays 1.
        int value = (int) FirebaseRemoteConfig.getInstance().getLong("okhttp_max_requests");
        if (value < 1) value = 3;
        return value;
    }

    /** The feed search client's request limit: the same "okhttp_max_requests" as the feed sync's. */
    public static int searchClientOption() {
        return getOkhttpMaxRequests();
    }

    /** After a background feed sync: the open entry lists scroll to their top, where new entries are. */
    public static void onFeedsSynced(Context context) {
        PrefsHelper.requestScrollToTop(context);
    }

    public static boolean isShowPlayButton() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_play_button");
    }

    public static boolean isShowDownloadButton() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_download_button");
    }

    public static boolean isShowFullscreenButton() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_fullscreen_button");
    }

    public static String getAppPremiumDialogJson() {
        // Reads this key through g_2.c().e rather than through FirebaseRemoteConfig.getInstance()
        // as the other getters do.
        return g_2.c().e("app_premium_dialog_json");
    }
    public static String getAppUnsafeWords() {
        return FirebaseRemoteConfig.getInstance().getString("app_unsafe_words");
    }

    public static String getApiAndroidDeveloperKey() {
        return FirebaseRemoteConfig.getInstance().getString("api_android_developer_key");
    }

    public static String getAppRegionCode() {
        return FirebaseRemoteConfig.getInstance().getString("app_region_code");
    }

    public static String getAppPackageName() {
        String value = FirebaseRemoteConfig.getInstance().getString("app_package_name");
        // A blank or whitespace-only value falls back to "com.garlarex"; any other value keeps its
        // surrounding spaces.
        if (TextUtils.isEmpty(value.trim())) value = "com.garlarex";
        return value;
    }

    public static long getAppFooterDelayMillis() {
        // Negative delays clamp to 0, e.g. -500 becomes 0; an unset key already reads as 0.
        long mils = FirebaseRemoteConfig.getInstance().getLong("app_footer_delay_millis");
        if (mils < 0) mils = 0;
        return mils;
    }
    public static boolean isReduceVpDragSensitivity() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_reduce_vp_drag_sensitivity");
    }

    // The player screen's interstitial flags, under the names its ad listener reads them by.
    public static boolean isInterstitialEnabled() {
        // Each of these three delegates to a post-detail flag, so the player screen and the post
        // detail screen read the same values.
        return isShowInterstitialWpPostDetail();
    }

    public static boolean useMoPubInterstitial() {
        return isShowMopubInterstitialWpPostDetail();
    }

    public static boolean useFacebookInterstitial() {
        return isShowFacebookInterstitialWpPostDetail();
    }
}
