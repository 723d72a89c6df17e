// Stand-in for okhttp3.Call under its obfuscated name: `b()` = execute.
package h;

import java.io.IOException;

public interface f_2 {
    k0 b() throws IOException;
}
