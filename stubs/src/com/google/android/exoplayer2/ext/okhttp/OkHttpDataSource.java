// Stand-in for com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource; its Factory is a data source factory over
// the given okhttp3.OkHttpClient (which carries the request headers).
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;

import okhttp3.OkHttpClient;

public final class OkHttpDataSource {
    private OkHttpDataSource() {
    }

    public static final class Factory implements DataSource.Factory {
        public final OkHttpClient client;

        public Factory(OkHttpClient client) {
            this.client = client;
        }
    }
}
