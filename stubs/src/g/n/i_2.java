// Stand-in for kotlin.collections.EmptyMap under its obfuscated name: `c` = the shared empty map (from kotlin-stdlib).
package g.n;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class i_2 {
    public static final Map c = MapsKt.emptyMap();

    private i_2() {
    }
}
