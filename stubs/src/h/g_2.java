// Stand-in for okhttp3.Callback under its obfuscated name: what h.p0.g.e_2.r(..) (enqueue) reports to.
package h;

import java.io.IOException;

public interface g_2 {
    void onFailure(f_2 call, IOException e);

    void onResponse(f_2 call, k0 response) throws IOException;
}
