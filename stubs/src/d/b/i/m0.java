// Stand-in for an androidx.appcompat.widget class under its obfuscated name, only for its nested callback
// interface a, which the code implements with no method.
package d.b.i;

public class m0 {
    public interface a {
    }
}
