// Stand-in for com.google.android.gms.ads.LoadAdError (obfuscated name); the real-named LoadAdError extends it.
package e.e.b.d.a;

import com.google.android.gms.ads.AdError;

public class m extends AdError {
    public m(int code, String message) {
        super(code, message);
    }
}
