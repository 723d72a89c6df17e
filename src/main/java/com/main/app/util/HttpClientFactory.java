package com.main.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttp clients for the app's own requests, and the network check. The Java callers take the
 * client from createClient, the Kotlin ones from create; both give an okhttp3.OkHttpClient.
 */
public final class HttpClientFactory {

    private HttpClientFactory() {
    }

    /** A client that follows redirects when asked, with connect and read timeouts in seconds. */
    public static OkHttpClient create(boolean followRedirects, long connectTimeout, long readTimeout) {
        return new OkHttpClient.Builder()
                .followRedirects(followRedirects)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClient createClient(boolean followRedirects, long connectTimeout, long readTimeout) {
        return create(followRedirects, connectTimeout, readTimeout);
    }

    /** A client for a stream that sends the x_user_agent, x_referer and x_cookie headers given. */
    public static OkHttpClient create(Bundle headers) {
        final String userAgent = headers.getString("x_user_agent");
        final String referer = headers.getString("x_referer");
        final String cookie = headers.getString("x_cookie");
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    if (!TextUtils.isEmpty(userAgent)) {
                        request.header("User-Agent", userAgent);
                    }
                    if (!TextUtils.isEmpty(referer)) {
                        request.header("Referer", referer);
                    }
                    if (!TextUtils.isEmpty(cookie)) {
                        request.header("Cookie", cookie);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        return client;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
