/*
 * Loads banner and interstitial ads into the app's layouts, turns remotely supplied JSON into
 * category records, and records interstitial events in preferences. Every banner loader follows
 * one sequence: set the unit id, empty the container and add the ad view, choose a size, attach a
 * listener, then request an ad. parseCategoryFeeds inserts each feed category into the database so
 * its refs carry the new row id. The WordPress and video parsers store a changed base URL in
 * default shared preferences and clear the matching API client's static instance field. The on*
 * event methods forward to store* methods, and each store* method hands PrefsHelper a fresh random
 * UUID.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.garlarex.R;
import app.news.core.data.local.dao.CategoryDaoImpl;
import app.common.core.database.entity.MuvCategory;
import app.common.core.database.entity.VideoCategory;
import app.common.core.database.entity.WordpressCategory;
import com.garlarex.app.ads.models.feeds.CategoryRef;
import com.garlarex.app.data.model.feed.FeedCategory;
import com.garlarex.app.config.FacebookInterstitialListener;
import com.garlarex.app.config.MoPubBannerListener;
import com.garlarex.app.config.MoPubInterstitialListener;
import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.app.config.RectangleBannerAdListener;
import com.garlarex.app.config.SmallBannerAdListener;
import com.garlarex.app.config.TopBannerAdListener;
import com.garlarex.app.db.AppDatabase;
import app.common.core.api.wordpress.mub.MubApiClient;
import app.news.core.api.wordpress.client.ApiClient;
import app.news.core.api.wordpress.video.VideoApi;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, and callers pass in the views and ad objects they own; the only field is
 * the public defaultAdUnitId.
 */
public class AdHelper {
    /**
     * isBottom picks both the container (bannerLayoutBottom or bannerLayoutTop) and the fallback
     * size. The activity's current layout must contain that container, otherwise findViewById
     * returns null and removeAllViews throws.
     */
    public static void loadBottomOrTopBanner(Activity activity, AdView adView,
                                             String adUnitId, boolean isAnchored, boolean isBottom) {

        AdSize bannerAdSize;

        final RelativeLayout bannerContainer = activity.findViewById(
                isBottom ? R.id.bannerLayoutBottom : R.id.bannerLayoutTop);

        final TopBannerAdListener listener = new TopBannerAdListener();

        adView.setAdUnitId(adUnitId);
        // Emptying the container first leaves only this ad in it. It also detaches adView if it
        // was already there, so addView does not fail because the view still has a parent.
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);

        if (isAnchored) {
            try {
                final Display display = activity.getWindowManager().getDefaultDisplay();
                final DisplayMetrics metricsDisplay = new DisplayMetrics();
                display.getMetrics(metricsDisplay);
                final float widthPx = metricsDisplay.widthPixels;
                final float densityDpi = metricsDisplay.density;
                // Converts the pixel width to density-independent units: 1080 px at density 2.75
                // gives about 392.7, which is cast to 392 when passed to the size call.
                final float adWidth = widthPx / densityDpi;

                bannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) adWidth);
            } catch (Exception e) {
                // Any failure while measuring or sizing falls back to a fixed size: the smart
                // banner at the bottom, the standard banner at the top.
                bannerAdSize = isBottom ? AdSize.SMART_BANNER : AdSize.BANNER;
            }
        } else {
            bannerAdSize = AdSize.BANNER;
        }

        adView.setAdSize(bannerAdSize);
        final AdRequest.Builder builder = new AdRequest.Builder();

        // The request comes from a builder with nothing added, so it is a plain default request.
        final AdRequest adRequest = new AdRequest(builder);
        // The listener is attached before loadAd so it is in place for the load result.
        adView.setAdListener(listener);
        adView.loadAd(adRequest);
    }

    /**
     * Follows the same steps as the top/bottom banner, but the caller supplies the container
     * directly and the size is always the standard banner, with no anchored or fallback logic.
     */
    public static void loadSmallBanner(RelativeLayout bannerContainer,
                                       AdView adView, String adUnitId) {

        final SmallBannerAdListener listener = new SmallBannerAdListener();

        adView.setAdUnitId(adUnitId);
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);

        adView.setAdSize(AdSize.BANNER);
        final AdRequest.Builder builder = new AdRequest.Builder();

        final AdRequest adRequest = new AdRequest(builder);
        adView.setAdListener(listener);
        adView.loadAd(adRequest);
    }

    /**
     * Looks up bannerLayoutRectangle inside the passed view rather than an activity, always
     * requests a medium rectangle, and gives the listener that same view and context.
     */
    public static void loadRectangleBanner(Context context, View view,
                                           AdView adView, String adUnitId) {

        final RelativeLayout bannerContainer = view.findViewById(R.id.bannerLayoutRectangle);

        final RectangleBannerAdListener listener =
                new RectangleBannerAdListener(view, context);

        adView.setAdUnitId(adUnitId);
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);

        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        final AdRequest.Builder builder = new AdRequest.Builder();

        final AdRequest adRequest = new AdRequest(builder);
        adView.setAdListener(listener);
        adView.loadAd(adRequest);
    }

    /**
     * Reads only the first element of the defaults array, and its category_feeds give one category
     * each, in order. Any missing key or wrong type throws JSONException out of the method.
     * Categories already inserted before the failure stay in the database, while the list built so
     * far is lost.
     */
    public static List<CategoryRef> parseCategoryFeeds(
            AppDatabase database, String jsonStr) throws JSONException {

        final List<CategoryRef> list = new ArrayList<>();

        final JSONArray array = new JSONObject(jsonStr).getJSONArray("defaults");
        final JSONArray categoryFeeds = array.getJSONObject(0).getJSONArray("category_feeds");

        for (int x = 0; x < categoryFeeds.length(); x++) {
            final JSONObject cat = categoryFeeds.getJSONObject(x);

            final FeedCategory category = new FeedCategory();
            category.name = cat.getString("category");
            // Position is the index in category_feeds, so the first category gets 0.
            category.position = x;

            // Insert the category inside a transaction and keep its row id
            final CategoryDaoImpl categoryDao = (CategoryDaoImpl) database.categoryDao();
            // These calls run in the order shown, and the one in finally runs even when the insert
            // throws, before the exception leaves the method.
            categoryDao.roomDatabase.b();
            categoryDao.roomDatabase.c();
            long insertedId;
            try {
                insertedId = categoryDao.insertionAdapter.g(category);
                categoryDao.roomDatabase.l();
            } finally {
                categoryDao.roomDatabase.g();
            }
            // The returned row id is narrowed to int and shared by every ref built from this
            // category's feeds.
            final int categoryId = (int) insertedId;

            final JSONArray feeds = cat.getJSONArray("feeds");
            for (int i = 0; i < feeds.length(); i++) {
                final CategoryRef ref = new CategoryRef();
                final JSONObject data = feeds.getJSONObject(i);

                // Each flag becomes 1 or 0; getBoolean throws on a missing or non-boolean key,
                // which ends the whole parse.
                final int isFetch = data.getBoolean("is_fetch") ? 1 : 0;
                final int isNotify = data.getBoolean("is_notify") ? 1 : 0;
                final int isJson = data.getBoolean("is_json") ? 1 : 0;
                final int isSearch = data.getBoolean("is_search") ? 1 : 0;
                final int isShowIn = data.getBoolean("is_show_in_home") ? 1 : 0;
                final int isVisit = data.getBoolean("is_visit_website") ? 1 : 0;

                ref.categoryId = categoryId;
                ref.name = data.getString("name");
                ref.url = data.getString("url");
                ref.web = data.getString("web");
                ref.googleBlogId = data.getString("google_blog_id");
                ref.orderBy = data.getString("order_by");
                ref.isFetch = isFetch;
                ref.isNotify = isNotify;
                ref.isJson = isJson;
                ref.isSearch = isSearch;
                ref.isShowInHome = isShowIn;
                ref.isVisitWebsite = isVisit;
                list.add(ref);
            }

            // Only the first category gets one extra ref named DeepLink, added after its own
            // feeds, with every flag 0 and an empty blog id. For example, two categories with 3
            // and 2 feeds yield 6 refs, and the fourth is DeepLink.
            if (x == 0) {
                final CategoryRef refDeepLink = new CategoryRef();
                refDeepLink.categoryId = categoryId;
                refDeepLink.name = "DeepLink";
                refDeepLink.url = "https://deeplink.co2.fake";
                refDeepLink.web = refDeepLink.url;
                refDeepLink.googleBlogId = "";
                refDeepLink.orderBy = "date";
                refDeepLink.isFetch = 0;
                refDeepLink.isNotify = 0;
                refDeepLink.isJson = 0;
                refDeepLink.isSearch = 0;
                refDeepLink.isShowInHome = 0;
                refDeepLink.isVisitWebsite = 0;
                list.add(refDeepLink);
            }
        }

        return list;
    }

    /**
     * Never throws, because any error is swallowed and the list collected so far is returned. A
     * bad entry partway through yields a partial list and also skips the URL update at the end.
     */
    public static List<WordpressCategory> parseWordpressCategories(Context context, String jsonStr) {
        final List<WordpressCategory> list = new ArrayList<>();

        try {
            final JSONObject obj = new JSONObject(jsonStr);

            final String url = obj.getString("url");
            final String exclude = obj.getString("exclude");
            final String include = obj.getString("include");

            // A blank url, including one of only whitespace, returns an empty list without
            // touching preferences.
            if (TextUtils.isEmpty(url.trim())) {
                return list;
            }

            final JSONArray array = obj.getJSONArray("categories");
            // An empty categories array also returns early, so the stored base URL is left as it
            // was even when url differs from it.
            if (array.length() <= 0) {
                return list;
            }

            for (int i = 0; i < array.length(); i++) {
                final JSONObject data = array.getJSONObject(i);
                final boolean isEnabled = data.getBoolean("is_enabled");
                // Disabled entries are skipped before their other keys are read, so they need not
                // carry cat_id, title, order_by or order.
                if (!isEnabled) {
                    continue;
                }

                final String catId = data.getString("cat_id");
                final String title = data.getString("title");
                final String orderBy = data.getString("order_by");

                final int order = data.getInt("order");
                final int isLinear = data.getBoolean("is_linear") ? 1 : 0;

                final WordpressCategory category = new WordpressCategory();
                category.uniqueId = catId;
                // exclude, include and url are read once at the top level and copied onto every
                // category.
                category.exclude = exclude;
                category.include = include;
                category.title = title;
                category.url = url;
                category.orderBy = orderBy;
                category.orderNum = order;
                category.isLinear = isLinear;
                list.add(category);
            }

            // Reached only after the whole loop succeeds. A url that differs from the stored host
            // clears MubApiClient.instance and writes the url under wp_mub_api_base_url; apply
            // updates the in-memory preferences at once and writes to disk in the background.
            if (!url.equals(PrefsHelper.getMubModuleHost(context))) {
                MubApiClient.instance = null;
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                prefs.edit().putString("wp_mub_api_base_url", url).apply();
            }
        } catch (Exception ignored) {
        }

        return list;
    }

    /**
     * Follows the same rules as the WordPress parser but has no is_linear flag. A changed url
     * clears ApiClient.instance and is stored under wp_muv_api_base_url.
     */
    public static List<MuvCategory> parseMuvCategories(Context context, String jsonStr) {
        final List<MuvCategory> list = new ArrayList<>();

        try {
            final JSONObject obj = new JSONObject(jsonStr);

            final String url = obj.getString("url");
            final String exclude = obj.getString("exclude");
            final String include = obj.getString("include");

            if (TextUtils.isEmpty(url.trim())) {
                return list;
            }

            final JSONArray array = obj.getJSONArray("categories");
            if (array.length() <= 0) {
                return list;
            }

            for (int i = 0; i < array.length(); i++) {
                final JSONObject data = array.getJSONObject(i);
                final boolean isEnabled = data.getBoolean("is_enabled");
                if (!isEnabled) {
                    continue;
                }

                final String catId = data.getString("cat_id");
                final String title = data.getString("title");
                final String orderBy = data.getString("order_by");

                final int order = data.getInt("order");

                final MuvCategory category = new MuvCategory();
                category.uniqueId = catId;
                category.exclude = exclude;
                category.include = include;
                category.title = title;
                category.url = url;
                category.orderBy = orderBy;
                category.orderNum = order;
                list.add(category);
            }

            if (!url.equals(PrefsHelper.getMuvModuleHost(context))) {
                ApiClient.instance = null;
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                prefs.edit().putString("wp_muv_api_base_url", url).apply();
            }
        } catch (Exception ignored) {
        }

        return list;
    }

    /**
     * Returns null, not an empty list, when module is missing or JSON null, so callers must tell
     * the two apart. Otherwise it collects the WordPress video categories first and then the
     * YouTube kinds into one list, tagging each with subModuleId.
     */
    public static List<VideoCategory> parseVideoModules(Context context, String jsonStr) {
        final List<VideoCategory> list = new ArrayList<>();

        try {
            final JSONObject obj = new JSONObject(jsonStr);

            if (obj.isNull("module")) {
                return null;
            }

            final JSONObject module = obj.getJSONObject("module");

            // The inner try isolates the WordPress part. Any failure there, including the
            // deliberate throws for a blank url or an empty categories array, lands in the inner
            // catch and parsing goes on to the YouTube kinds. WordPress entries already added are
            // kept.
            try {
                final JSONObject objWordpress = module.getJSONObject("video_wordpress");

                final String url = objWordpress.getString("url");
                final String exclude = objWordpress.getString("exclude");
                final String include = objWordpress.getString("include");

                if (TextUtils.isEmpty(url.trim())) {
                    // don't quit.
                    throw new Exception();
                }

                final JSONArray categories = objWordpress.getJSONArray("categories");
                if (categories.length() <= 0) {
                    // don't quit.
                    throw new Exception();
                }

                for (int i = 0; i < categories.length(); i++) {
                    final JSONObject data = categories.getJSONObject(i);
                    final boolean isEnabled = data.getBoolean("is_enabled");
                    if (!isEnabled) {
                        continue;
                    }

                    final String catId = data.getString("cat_id");
                    final String title = data.getString("title");
                    final String orderBy = data.getString("order_by");

                    final int order = data.getInt("order");

                    final VideoCategory category = new VideoCategory();
                    category.subModuleId = "video_wordpress";
                    category.uniqueId = catId;
                    category.exclude = exclude;
                    category.include = include;
                    category.title = title;
                    category.url = url;
                    category.orderBy = orderBy;
                    category.orderNum = order;
                    list.add(category);
                }

                // Reached only when every WordPress category parsed. On a changed url it clears
                // VideoApi.instance and stores the url under wp_video_api_base_url.
                if (!url.equals(PrefsHelper.getVideoModuleHost(context))) {
                    VideoApi.instance = null;
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    prefs.edit().putString("wp_video_api_base_url", url).apply();
                }
            } catch (Exception ignored) {
            }

            // A missing video_youtube or kinds key throws to the outer catch, which returns the
            // WordPress entries alone.
            final JSONObject objYoutube = module.getJSONObject("video_youtube");
            final JSONArray kinds = objYoutube.getJSONArray("kinds");

            // Returning here gives the same list as running the empty loop would.
            if (kinds.length() <= 0) {
                return list;
            }

            for (int i = 0; i < kinds.length(); i++) {
                final JSONObject data = kinds.getJSONObject(i);
                final boolean isEnabled = data.getBoolean("is_enabled");
                if (!isEnabled) {
                    continue;
                }

                final String kindId = data.getString("kind_id");
                final String title = data.getString("title");

                final int order = data.getInt("order");
                // startsWith is case-sensitive, so only an upper-case UC prefix sets isChannel to
                // 1; every other kind id gets 0.
                final boolean isChannel = kindId.startsWith("UC");

                // YouTube entries set no url, exclude, include or orderBy, so those fields keep
                // VideoCategory's defaults.
                final VideoCategory category = new VideoCategory();
                category.subModuleId = "video_youtube";
                category.uniqueId = kindId;
                category.title = title;
                category.orderNum = order;
                category.isChannel = isChannel ? 1 : 0;
                list.add(category);
            }
        } catch (Exception ignored) {
        }

        return list;
    }

    /**
     * A new listener is built on every call but is used only when no ad is loaded yet. If an ad is
     * already loaded, nothing is requested and the new listener is not attached.
     */
    public static void loadFacebookInterstitial(
            Activity activity, InterstitialAd interstitialAdFacebook) {

        final FacebookInterstitialListener listener =
                new FacebookInterstitialListener(activity);

        if (!interstitialAdFacebook.isAdLoaded()) {
            final InterstitialAd.InterstitialAdLoadConfigBuilder builder =
                    interstitialAdFacebook.buildLoadAdConfig();
            builder.withAdListener(listener);
            builder.withCacheFlags(EnumSet.of(CacheFlag.VIDEO));
            interstitialAdFacebook.loadAd(builder.build());
        }
    }

    /**
     * Unlike the Facebook loader, this one loads every time it is called, and each call resets the
     * listener and sets both keyword sets to null.
     */
    public static void loadMoPubInterstitial(
            Activity activity, MoPubInterstitial interstitialAdMoPub) {

        final MoPubInterstitialListener listener =
                new MoPubInterstitialListener(activity);

        interstitialAdMoPub.setInterstitialAdListener(listener);
        interstitialAdMoPub.setKeywords(null);
        interstitialAdMoPub.setUserDataKeywords(null);
        interstitialAdMoPub.load();
    }

    /**
     * Uses the same bannerLayoutRectangle container as loadRectangleBanner, so whichever of the
     * two runs last replaces the other's ad in that view. The listener is set before the view is
     * attached, and loading is the last step.
     */
    public static void loadMoPubBanner(Context context, View view,
                                       MoPubView adView, String adUnitId) {

        final RelativeLayout bannerContainer = view.findViewById(R.id.bannerLayoutRectangle);

        final MoPubBannerListener listener =
                new MoPubBannerListener(view, context);

        adView.setBannerAdListener(listener);
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);

        adView.setAdUnitId(adUnitId);
        adView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
        adView.setKeywords(null);
        adView.setUserDataKeywords(null);
        adView.loadAd();
    }

    public static void storeNewInterstitialClosed(Activity activity) {
        // Each store method makes a new random UUID per call, so two events of the same kind in a
        // row still write different values.
        final String uuid = UUID.randomUUID().toString();
        PrefsHelper.storeInterstitialClosed(activity, uuid);
    }

    public static void storeNewInterstitialFailed(Activity activity) {
        final String uuid = UUID.randomUUID().toString();
        PrefsHelper.storeInterstitialFailed(activity, uuid);
    }

    // An interstitial that failed to show is told as closed, so the screen goes on as after one.
    public static void storeNewInterstitialNotShown(Activity activity) {
        // Only the closed value is written here; the failed value is written by
        // storeNewInterstitialFailed alone.
        final String uuid = UUID.randomUUID().toString();
        PrefsHelper.storeInterstitialClosed(activity, uuid);
    }

    public static void storeNewInterstitialLoaded(Activity activity) {
        final String uuid = UUID.randomUUID().toString();
        PrefsHelper.storeInterstitialLoaded(activity, uuid);
    }

    public static void storeNewInterstitialOpened(Activity activity) {
        final String uuid = UUID.randomUUID().toString();
        PrefsHelper.storeInterstitialOpened(activity, uuid);
    }

    public static String defaultAdUnitId = null;

    // The interstitial events under the names the ad callbacks call them by (the bus keys above).
    public static void onInterstitialLoaded(Activity activity) {
        // Each on* method only forwards to its store* counterpart and adds no logic of its own.
        storeNewInterstitialLoaded(activity);
    }

    public static void onInterstitialFailedToLoad(Activity activity) {
        storeNewInterstitialFailed(activity);
    }

    public static void onInterstitialShown(Activity activity) {
        storeNewInterstitialOpened(activity);
    }

    public static void onInterstitialDismissed(Activity activity) {
        storeNewInterstitialClosed(activity);
    }

    public static void onInterstitialFailedToShow(Activity activity) {
        storeNewInterstitialNotShown(activity);
    }

    /** The anchored bottom/top AdMob banner, as the YouTube screen calls it. */
    public static void loadAdMobBanner(Activity activity, AdView adView, String adUnitId, boolean anchored, boolean bottom) {
        // Pure delegation: anchored and bottom map directly onto isAnchored and isBottom.
        loadBottomOrTopBanner(activity, adView, adUnitId, anchored, bottom);
    }
}
