/*
 * Keeps every app setting and small saved state behind static calls on one preferences store.
 * Writes go through putString, putInt and putBoolean. Per-module, per-category and per-kind keys
 * add the id straight to a fixed prefix, so the same id always maps to the same key: module 7
 * reads current_video_page_number7. Two keys act as signals, not stored values: requestScrollToTop
 * and requestRefresh write a fresh random value each time so that change listeners fire. Getters
 * return the given default while a key has never been written.
 */
package com.garlarex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

import app.config.AppConfig;
import app.share.target.ThemeMode;

/**
 * The app's settings and small saved states, all in the default SharedPreferences, so that the
 * listeners registered here and the direct reads elsewhere see the same keys.
 */
public final class PrefsHelper {

    /**
     * Not instantiable; every member is static and state lives only in the preferences file.
     */
    private PrefsHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        // getDefaultSharedPreferences gives the same instance for a context's package, so each
        // helper here shares one in-memory map and one listener set.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putString(Context context, String key, String value) {
        // apply updates the in-memory map at once, so a read right after sees the new value, and
        // writes to disk in the background without reporting failure.
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * SharedPreferences holds its listeners weakly, so the caller must keep its own reference or
     * it may stop hearing changes; the listener hears every key and has to filter by key name.
     */
    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Has to get the same listener object that was registered, or nothing is removed.
     */
    public static void unregisterListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Reads false while the key is unset, so the banner is not hidden by default.
     */
    public static boolean isTemporaryHideBanner(Context context) {
        return prefs(context).getBoolean("is_temporary_hide_banner", false);
    }

    /** Read only: nothing in the app sets the premium flag. */
    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean("is_premium", false);
    }

    public static void setPremiumShown(Context context, boolean shown) {
        putBoolean(context, "is_premium_dialog_shown", shown);
    }

    public static void saveSelectedNavItem(Context context, int navId) {
        putInt(context, "navigation_selected_item", navId);
    }

    /**
     * The mub and muv modules read as off until their flags are written, while notifications below
     * read as on.
     */
    public static boolean isMubEnabled(Context context) {
        return prefs(context).getBoolean("enable_mub_module", false);
    }

    public static boolean isMuvEnabled(Context context) {
        return prefs(context).getBoolean("enable_muv_module", false);
    }

    public static boolean isNotificationsEnabled(Context context) {
        return prefs(context).getBoolean("enable_notifications", true);
    }

    /**
     * Each module host reads an empty string until a host has been written for it.
     */
    public static String getVideoModuleHost(Context context) {
        return prefs(context).getString("wp_video_api_base_url", "");
    }

    public static String getMubModuleHost(Context context) {
        return prefs(context).getString("wp_mub_api_base_url", "");
    }

    public static String getMuvModuleHost(Context context) {
        return prefs(context).getString("wp_muv_api_base_url", "");
    }

    /** The host of the post the app opens next; PostApiClient is built on it. */
    public static void saveModuleHost(Context context, String url) {
        putString(context, "wp_api_base_url", url);
    }

    /**
     * Reads the same key that saveModuleHost writes, so it follows whichever host was saved last;
     * getTagsBaseUrl reads that key too.
     */
    public static String getCategoriesBaseUrl(Context context) {
        return prefs(context).getString("wp_api_base_url", "");
    }

    public static String getTagsBaseUrl(Context context) {
        return prefs(context).getString("wp_api_base_url", "");
    }

    public static String getMubJsonVersion(Context context) {
        return prefs(context).getString("module_mub_json_version", "");
    }

    public static String getMuvJsonVersion(Context context) {
        return prefs(context).getString("module_muv_json_version", "");
    }

    public static String getVideoJsonVersion(Context context) {
        return prefs(context).getString("module_video_json_version", "");
    }

    public static String getThemeName(Context context) {
        // The theme is kept as an enum constant name, with LIGHT's name as the default.
        return prefs(context).getString("theme_mode", ThemeMode.LIGHT.name());
    }

    /** A new value each time, so that the "toolbar_clicked" listeners always fire. */
    public static void requestScrollToTop(Context context) {
        // A write of an unchanged value is not reported as a change, which is why each call needs
        // a new UUID.
        putString(context, "toolbar_clicked", UUID.randomUUID().toString());
    }

    /** A new value each time, so that the "global_refresh" listeners always fire. */
    public static void requestRefresh(Context context) {
        putString(context, "global_refresh", UUID.randomUUID().toString());
    }

    public static void setFullscreen(Context context, boolean fullscreen) {
        putBoolean(context, "is_fullscreen", fullscreen);
    }

    public static void setConsentDialogShown(Context context, boolean shown) {
        putBoolean(context, "is_consent_dialog_shown", shown);
    }

    public static boolean isShowMuvTitle(Context context) {
        // Until the key is written, the value comes from AppConfig, so the build setting decides.
        return prefs(context).getBoolean("is_show_muv_title", AppConfig.isShowMuvTitle());
    }

    public static void setCategoryRefreshed(Context context, int catId, boolean refreshed) {
        // This key has an underscore before the id, for example catId 5 gives
        // is_category_refreshed_5, while the list position key below has none, giving
        // current_list_position5.
        putBoolean(context, "is_category_refreshed_" + catId, refreshed);
    }

    public static void setCurrentListPosition(Context context, int catId, int position) {
        putInt(context, "current_list_position" + catId, position);
    }

    public static void setWpRelatedPageNumber(Context context, int page) {
        // The related and search page numbers are single keys for each module type, not one key
        // for each module like the page numbers further down.
        putInt(context, "current_wp_page_number_related", page);
    }

    public static void setMuvRelatedPageNumber(Context context, int page) {
        putInt(context, "current_muv_page_number_related", page);
    }

    public static void setMubRelatedPageNumber(Context context, int page) {
        putInt(context, "current_mub_page_number_related", page);
    }

    public static void setVideoRelatedPageNumber(Context context, int page) {
        putInt(context, "current_video_page_number_related", page);
    }

    public static void setMubSearchPageNumber(Context context, int page) {
        putInt(context, "current_mub_page_number_search", page);
    }

    public static void setMuvSearchPageNumber(Context context, int page) {
        putInt(context, "current_muv_page_number_search", page);
    }

    public static void setVideoSearchPageNumber(Context context, int page) {
        putInt(context, "current_video_page_number_search", page);
    }

    public static int getVideoPageNumber(Context context, int moduleId) {
        // Page numbers start at 1 while unset: module 3 reads 1 from current_video_page_number3
        // until setVideoPageNumber(context, 3, page) runs.
        return prefs(context).getInt("current_video_page_number" + moduleId, 1);
    }

    public static void setVideoPageNumber(Context context, int moduleId, int page) {
        putInt(context, "current_video_page_number" + moduleId, page);
    }

    public static int getMubPageNumber(Context context, int moduleId) {
        return prefs(context).getInt("current_mub_page_number" + moduleId, 1);
    }

    public static void setMubPageNumber(Context context, int moduleId, int page) {
        putInt(context, "current_mub_page_number" + moduleId, page);
    }

    public static int getMuvPageNumber(Context context, int moduleId) {
        return prefs(context).getInt("current_muv_page_number" + moduleId, 1);
    }

    public static void setMuvPageNumber(Context context, int moduleId, int page) {
        putInt(context, "current_muv_page_number" + moduleId, page);
    }

    public static boolean isVideoSyncing(Context context, int moduleId) {
        // Syncing flags are kept for each module and read false until set.
        return prefs(context).getBoolean("is_video_syncing" + moduleId, false);
    }

    public static void setVideoSyncing(Context context, int moduleId, boolean syncing) {
        putBoolean(context, "is_video_syncing" + moduleId, syncing);
    }

    public static boolean isMubSyncing(Context context, int moduleId) {
        return prefs(context).getBoolean("is_mub_syncing" + moduleId, false);
    }

    public static void setMubSyncing(Context context, int moduleId, boolean syncing) {
        putBoolean(context, "is_mub_syncing" + moduleId, syncing);
    }

    public static boolean isMuvSyncing(Context context, int moduleId) {
        return prefs(context).getBoolean("is_muv_syncing" + moduleId, false);
    }

    public static void setMuvSyncing(Context context, int moduleId, boolean syncing) {
        putBoolean(context, "is_muv_syncing" + moduleId, syncing);
    }

    /** YouTube search paging token. */
    public static String getNextPageToken(Context context) {
        // The overload without an id holds the search token; the one with kindId holds one token
        // for each channel or playlist.
        return prefs(context).getString("youtube_search_next_page_token", "");
    }

    public static void setNextPageToken(Context context, String token) {
        putString(context, "youtube_search_next_page_token", token);
    }

    /** Paging token of one YouTube channel or playlist. */
    public static String getNextPageToken(Context context, int kindId) {
        // kindId 4 reads youtube_next_page_token4, with an empty string until a token is stored.
        return prefs(context).getString("youtube_next_page_token" + kindId, "");
    }

    public static void setNextPageToken(Context context, int kindId, String token) {
        putString(context, "youtube_next_page_token" + kindId, token);
    }

    public static void setLoading(Context context, boolean loading) {
        // One loading flag covers search, while setFetching keeps a separate flag for each kindId.
        putBoolean(context, "is_youtube_search_loading", loading);
    }

    public static void setFetching(Context context, int kindId, boolean fetching) {
        putBoolean(context, "is_youtube_fetching" + kindId, fetching);
    }

    public static void storeInterstitialClosed(Context context, String uuid) {
        // Each ad event has its own key; storing the same uuid twice in a row is not a change, so
        // listeners hear it only once.
        putString(context, "on_interstitial_ad_closed", uuid);
    }

    public static void storeInterstitialFailed(Context context, String uuid) {
        putString(context, "on_interstitial_ad_failed", uuid);
    }

    public static void storeInterstitialLoaded(Context context, String uuid) {
        putString(context, "on_interstitial_ad_loaded", uuid);
    }

    public static void storeInterstitialOpened(Context context, String uuid) {
        putString(context, "on_interstitial_ad_opened", uuid);
    }
}
