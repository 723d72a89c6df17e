/*
 * Keeps one Retrofit client tied to the youtube_api_base_url preference and hands out YouTube
 * service proxies from it. Both getters go through retrofit(context), which rereads the preference
 * on every call.
 */
package app.base.core.api.youtube;

import android.content.Context;
import android.preference.PreferenceManager;

import app.wordpress.api.Clients;
import retrofit2.Retrofit;

/**
 * Client of the YouTube Data API at the "youtube_api_base_url" setting (by default Google's);
 * rebuilt when that setting changes.
 */
public final class YoutubeApi {
    public static Retrofit instance;
    private static String instanceUrl;

    private YoutubeApi() {
    }

    private static synchronized Retrofit retrofit(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("youtube_api_base_url", "https://www.googleapis.com/youtube/v3/");
        // A changed URL replaces the cached client, so services created before the change keep the
        // old one; instanceUrl records which URL instance was built for.
        if (instance == null || !url.equals(instanceUrl)) {
            instance = Clients.build(url);
            instanceUrl = url;
        }
        return instance;
    }

    public static YoutubeService getInstance(Context context) {
        return retrofit(context).create(YoutubeService.class);
    }

    public static YoutubeSearchService getService(Context context) {
        return retrofit(context).create(YoutubeSearchService.class);
    }
}
