// Stand-in for okhttp3.Request under its obfuscated name: the 5-argument constructor (url, method, headers,
// body, tags) builds the real Request.
package h;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class g0 {
    public final Request request;

    public g0(z url, String method, y headers, RequestBody body, Map<Class<?>, ?> tags) {
        this.request = new Request(url.url, method, headers.headers, body, tags);
    }
}
