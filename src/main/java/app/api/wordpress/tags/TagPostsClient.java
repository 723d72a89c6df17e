/*
 * Lazily builds one shared, Gson-backed Retrofit instance for tag feeds, using the tags base URL
 * stored in preferences.
 */
package app.api.wordpress.tags;

import android.content.Context;

import com.garlarex.app.utils.PrefsHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TagPostsClient {
    public static Retrofit retrofit = null;

    public static TagPostsApi create(Context context) {

        // The Retrofit instance is built only on the first call, so the base URL read then stays
        // in use even if the stored value changes later.
        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(PrefsHelper.getTagsBaseUrl(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit.create(TagPostsApi.class);
    }
}
