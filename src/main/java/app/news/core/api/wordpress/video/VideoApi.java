/*
 * Keeps one Retrofit client for the video module's host, which is read from preferences on first
 * use. Both public getters create their service interface from that same lazily built client.
 */
package app.news.core.api.wordpress.video;

import android.content.Context;

import com.garlarex.app.utils.PrefsHelper;

import app.wordpress.api.Clients;
import app.wordpress.api.WordpressCalls;
import app.wordpress.api.WordpressService;
import retrofit2.Retrofit;

/**
 * Client of the video module's WordPress site; AdHelper sets instance to null when the site
 * changes.
 */
public final class VideoApi {
    public static Retrofit instance;

    private VideoApi() {
    }

    /**
     * Synchronized so that concurrent first calls build only one client. Once instance is set, the
     * host preference is not read again until instance is cleared.
     */
    private static synchronized Retrofit retrofit(Context context) {
        if (instance == null) {
            instance = Clients.build(PrefsHelper.getVideoModuleHost(context));
        }
        return instance;
    }

    public static WordpressService getService(Context context) {
        return retrofit(context).create(WordpressService.class);
    }

    public static WordpressCalls getInstance(Context context) {
        return retrofit(context).create(WordpressCalls.class);
    }
}
