// Stand-in for org.jsoup.Jsoup under its obfuscated name: `p(String)` = connect.
package g;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public final class a {
    private a() {
    }

    public static Connection p(String url) {
        return Jsoup.connect(url);
    }
}
