// Stand-in for androidx.appcompat.content.res.AppCompatResources.
package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppCompatResources {
    public static Drawable getDrawable(Context context, int resId) {
        // Needs API 21; the library doesn't.
        return context.getDrawable(resId);
    }
}
