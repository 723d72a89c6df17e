// Stand-in for com.bumptech.glide.Glide (obfuscated name): `d(Context)` / `e(Activity)` = with(..).
// The real-named com.bumptech.glide.Glide extends it.
package e.b.a;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

public class b {
    protected b() {
    }

    public static i_2 d(Context context) {
        return Glide.with(context);
    }

    public static i_2 e(Activity activity) {
        return Glide.with(activity);
    }
}
