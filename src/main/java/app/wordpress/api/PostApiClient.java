package app.wordpress.api;

import android.content.Context;
import android.preference.PreferenceManager;

import retrofit2.Retrofit;

/**
 * Client of the WordPress site saved by PrefsHelper.saveModuleHost; callers set instance to null
 * after saving another site.
 */
public final class PostApiClient {
    public static Retrofit instance;

    private PostApiClient() {
    }

    private static synchronized Retrofit retrofit(Context context) {
        if (instance == null) {
            instance = Clients.build(PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("wp_api_base_url", ""));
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
