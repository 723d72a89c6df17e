// Stand-in for okhttp3.ResponseBody under its obfuscated name: `a()` = byteStream, `k()` = string, close().
package h;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class m0 implements Closeable {
    public final ResponseBody body;

    public m0(ResponseBody body) {
        this.body = body;
    }

    public InputStream a() {
        return body.byteStream();
    }

    public String k() throws IOException {
        return body.string();
    }

    @Override
    public void close() {
        body.close();
    }
}
