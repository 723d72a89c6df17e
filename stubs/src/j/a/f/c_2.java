// Stand-in for org.jsoup.helper.HttpConnection under its obfuscated name, over a real jsoup Connection:
// `b()` = get, `c(boolean)` = ignoreContentType, `d(int)` = timeout, `e(String)` = userAgent.
package j.a.f;

import java.io.IOException;

import org.jsoup.Connection;

public class c_2 {
    public final Connection connection;

    public c_2(Connection connection) {
        this.connection = connection;
    }

    public j.a.h.f_2 b() throws IOException {
        return new j.a.h.f_2(connection.get());
    }

    public c_2 c(boolean ignoreContentType) {
        connection.ignoreContentType(ignoreContentType);
        return this;
    }

    public c_2 d(int timeoutMillis) {
        connection.timeout(timeoutMillis);
        return this;
    }

    public c_2 e(String userAgent) {
        connection.userAgent(userAgent);
        return this;
    }
}
