package app.wordpress.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of an API client over a base URL from the settings. An empty URL throws
 * IllegalArgumentException; the callers build clients inside their workers' try.
 */
public final class Clients {

    private Clients() {
    }

    public static Retrofit build(String baseUrl) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IllegalArgumentException("No API base URL saved yet");
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
