/*
 * Lazily builds the shared, Gson-backed Retrofit instance behind MixedPostsApi, using the video
 * base URL from preferences.
 */
package app.api.wordpress.mixed;

import android.content.Context;

import com.garlarex.app.utils.PrefsHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoApi {
    public static Retrofit retrofit = null;

    public static MixedPostsApi create(Context context) {

        // The instance is built only on the first call; after that, the stored base URL is not
        // read again.
        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(PrefsHelper.getVideoModuleHost(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit.create(MixedPostsApi.class);
    }

}
