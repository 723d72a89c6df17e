// Stand-in for org.jsoup.parser.Tag under its obfuscated name: fields `c` = tag name, `e` = isBlock.
package j.a.i;

import org.jsoup.parser.Tag;

public class h {
    public final String c;
    public final boolean e;

    public h(Tag tag) {
        this.c = tag.getName();
        this.e = tag.isBlock();
    }
}
