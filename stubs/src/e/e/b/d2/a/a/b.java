// Stand-in for com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource.Factory (obfuscated name): a data source
// factory over the given okhttp3.OkHttpClient (which carries the request headers).
package e.e.b.d2.a.a;

import e.e.b.b.m2.k_2;

import okhttp3.OkHttpClient;

public final class b implements k_2.a {
    public final OkHttpClient client;

    public b(OkHttpClient client) {
        this.client = client;
    }
}
