// Stand-in for org.jsoup.parser.TreeBuilder under its obfuscated name: `d(Reader, baseUri, parser)` = parse.
package j.a.i;

import java.io.Reader;

public class m {
    public j.a.h.f_2 d(Reader input, String baseUri, g_2 parser) {
        return new j.a.h.f_2(parser.parser.parseInput(input, baseUri));
    }
}
