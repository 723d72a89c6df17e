// Stand-in for org.jsoup.Jsoup under its obfuscated name: `p(String)` = connect.
package g;

import org.jsoup.Jsoup;

public final class a {
    private a() {
    }

    public static j.a.f.c_2 p(String url) {
        return new j.a.f.c_2(Jsoup.connect(url));
    }
}
