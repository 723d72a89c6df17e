// Stand-in for androidx.core.content.ContextCompat.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int resId) {
        // Needs API 23; the library doesn't.
        return context.getColor(resId);
    }
}
