// Stand-in for okhttp3.HttpUrl under its obfuscated name: `g(String)` = parse (null when not a http(s) URL).
package h;

import okhttp3.HttpUrl;

public class z {
    public final HttpUrl url;

    public z(HttpUrl url) {
        this.url = url;
    }

    public static z g(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? null : new z(parsed);
    }
}
