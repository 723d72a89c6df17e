// Stand-in for okhttp3.internal.connection.RealCall under its obfuscated name: wraps a real okhttp3.Call;
// `b()` = execute, `r(h.g_2)` = enqueue (the callback gets the wrapped response).
package h.p0.g;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class e_2 implements h.f_2 {
    public final Call call;

    public e_2(Call call) {
        this.call = call;
    }

    @Override
    public h.k0 b() throws IOException {
        return new h.k0(call.execute());
    }

    public void r(h.g_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(e_2.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.onResponse(e_2.this, new h.k0(response));
            }
        });
    }
}
