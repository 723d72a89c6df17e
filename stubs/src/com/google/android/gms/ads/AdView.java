// Stand-in for com.google.android.gms.ads.AdView: the obfuscated AdView e.e.b.d.a.i_2 with its real name.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends e.e.b.d.a.i_2 {
    public AdView(Context context) {
        super(context);
    }
}
