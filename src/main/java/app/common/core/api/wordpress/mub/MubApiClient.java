package app.common.core.api.wordpress.mub;

import android.content.Context;

import com.garlarex.app.utils.PrefsHelper;

import app.wordpress.api.Clients;
import app.wordpress.api.WordpressService;
import retrofit2.Retrofit;

/**
 * Client of the mub module's WordPress site; AdHelper sets instance to null when the site changes.
 */
public final class MubApiClient {
    public static Retrofit instance;

    private MubApiClient() {
    }

    public static synchronized WordpressService getService(Context context) {
        if (instance == null) {
            instance = Clients.build(PrefsHelper.getMubModuleHost(context));
        }
        return instance.create(WordpressService.class);
    }
}
