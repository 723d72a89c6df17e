// Stand-in for okhttp3.Response under its obfuscated name: `b()` = isSuccessful, fields `f` = code, `i` = body.
package h;

import okhttp3.Response;

public class k0 {
    public final Response response;
    public final int f;
    public final m0 i;

    public k0(Response response) {
        this.response = response;
        this.f = response.code();
        this.i = response.body() == null ? null : new m0(response.body());
    }

    public boolean b() {
        return response.isSuccessful();
    }
}
