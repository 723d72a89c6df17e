// Stand-in for okhttp3.Headers under its obfuscated name; `y.a` = Headers.Builder with `c()` = build.
package h;

import okhttp3.Headers;

public class y {
    public final Headers headers;

    public y(Headers headers) {
        this.headers = headers;
    }

    public static class a {
        public final Headers.Builder builder = new Headers.Builder();

        public y c() {
            return new y(builder.build());
        }
    }
}
