/*
 * Lazily builds one shared, Gson-backed Retrofit instance for category feeds from the categories
 * base URL in preferences.
 */
package app.api.wordpress.categories;

import android.content.Context;

import com.garlarex.app.utils.PrefsHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static Retrofit retrofit = null;

    public static CategoryPostsApi create(Context context) {

        // The instance is built once per process, and the base URL read here stays in use for
        // every later call.
        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(PrefsHelper.getCategoriesBaseUrl(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit.create(CategoryPostsApi.class);
    }
}
