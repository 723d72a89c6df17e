// Stand-in for androidx.core.content.ContextCompat under its obfuscated name: b = getColor.
package d.j.c;

import android.content.Context;
import androidx.core.content.ContextCompat;

public class a extends ContextCompat {
    public static int b(Context context, int resId) {
        return getColor(context, resId);
    }
}
