package app.news.core.api.wordpress.client;

import android.content.Context;

import com.garlarex.app.utils.PrefsHelper;

import app.wordpress.api.Clients;
import app.wordpress.api.WordpressService;
import retrofit2.Retrofit;

/**
 * Client of the muv module's WordPress site; AdHelper sets instance to null when the site changes.
 */
public final class ApiClient {
    public static Retrofit instance;

    private ApiClient() {
    }

    public static synchronized WordpressService getService(Context context) {
        if (instance == null) {
            instance = Clients.build(PrefsHelper.getMuvModuleHost(context));
        }
        return instance.create(WordpressService.class);
    }
}
