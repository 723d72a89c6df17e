// Stand-in for okhttp3.OkHttpClient under its obfuscated name: a thin wrapper over a real OkHttpClient.
// Field `c` = dispatcher, `a(h.g0)` = newCall.
package h;

import okhttp3.OkHttpClient;

public class e0 {
    public final OkHttpClient client;
    public final s c;

    public e0(OkHttpClient client) {
        this.client = client;
        this.c = new s(client.dispatcher());
    }

    public f_2 a(g0 request) {
        return new h.p0.g.e_2(client.newCall(request.request));
    }
}
