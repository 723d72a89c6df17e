// Stand-in for org.jsoup.nodes.Node under its obfuscated name, over the real node: `w()` = hasParent,
// field `c` = parent node (wrapped when this wrapper is made; cleared by remove).
package j.a.h;

import org.jsoup.nodes.Node;

public class l {
    public final Node node;
    public l c;

    public l(Node node) {
        this.node = node;
        this.c = node.parent() instanceof org.jsoup.nodes.Element
                ? h_2.wrap((org.jsoup.nodes.Element) node.parent()) : null;
    }

    public boolean w() {
        return node.hasParent();
    }
}
