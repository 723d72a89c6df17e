// Stand-in for com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource.Factory (obfuscated name): a data source
// factory over the given OkHttp client (h.e0, which carries the request headers).
package e.e.b.d2.a.a;

import e.e.b.b.m2.k_2;

public final class b implements k_2.a {
    public final h.e0 client;

    public b(h.e0 client) {
        this.client = client;
    }
}
