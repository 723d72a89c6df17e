// Stand-in for org.jsoup.nodes.Document under its obfuscated name: `r0()` = body; the rest is Element's.
package j.a.h;

import org.jsoup.nodes.Document;

public class f_2 extends h_2 {
    public final Document document;

    public f_2(Document document) {
        super(document);
        this.document = document;
    }

    public h_2 r0() {
        return wrap(document.body());
    }
}
