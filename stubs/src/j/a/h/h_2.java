// Stand-in for org.jsoup.nodes.Element under its obfuscated name, over the real element; results come back
// wrapped. `e(key)` / `g(key, value)` = attr, `Y()` = data, `d0()` = hasText, `H()` = remove, `e0()` = html,
// `p0()` = text, `V()` = classNames, `n0(css)` = selectFirst, `m0(css)` = select; field `e` = tag.
package j.a.h;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class h_2 extends l {
    public final Element element;
    public final j.a.i.h e;

    public h_2(Element element) {
        super(element);
        this.element = element;
        this.e = new j.a.i.h(element.tag());
    }

    static h_2 wrap(Element element) {
        if (element == null) {
            return null;
        }
        return element instanceof Document ? new f_2((Document) element) : new h_2(element);
    }

    public String e(String key) {
        return element.attr(key);
    }

    public h_2 g(String key, String value) {
        element.attr(key, value);
        return this;
    }

    public String Y() {
        return element.data();
    }

    public boolean d0() {
        return element.hasText();
    }

    public void H() {
        element.remove();
        c = null;
    }

    public String e0() {
        return element.html();
    }

    public String p0() {
        return element.text();
    }

    public Set<String> V() {
        return element.classNames();
    }

    public h_2 n0(String cssQuery) {
        return wrap(element.selectFirst(cssQuery));
    }

    public List<h_2> m0(String cssQuery) {
        List<h_2> result = new ArrayList<>();
        for (Element el : element.select(cssQuery)) {
            result.add(wrap(el));
        }
        return result;
    }
}
