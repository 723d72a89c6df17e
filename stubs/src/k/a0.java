// Stand-in for retrofit2.Response under its obfuscated name: `a()` = isSuccessful, field `b` = body.
package k;

import retrofit2.Response;

public class a0<T> {
    public final Response<T> response;
    public final T b;

    public a0(Response<T> response) {
        this.response = response;
        this.b = response.body();
    }

    public boolean a() {
        return response.isSuccessful();
    }
}
