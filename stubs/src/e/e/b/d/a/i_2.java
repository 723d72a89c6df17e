// Stand-in for com.google.android.gms.ads.AdView (obfuscated name); the real-named AdView extends it.
package e.e.b.d.a;

import android.content.Context;

public class i_2 extends k_2 {
    public i_2(Context context) {
        super(context);
    }
}
