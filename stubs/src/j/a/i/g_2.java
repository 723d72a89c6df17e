// Stand-in for org.jsoup.parser.Parser under its obfuscated name: `a()` = htmlParser, field `a` = tree builder.
package j.a.i;

import org.jsoup.parser.Parser;

public class g_2 {
    public final Parser parser;
    public final m a = new m();

    public g_2(Parser parser) {
        this.parser = parser;
    }

    public static g_2 a() {
        return new g_2(Parser.htmlParser());
    }
}
