// Stand-in for androidx.appcompat.content.res.AppCompatResources under its obfuscated name: b = getDrawable.
package d.b.d.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.content.res.AppCompatResources;

public class a extends AppCompatResources {
    public static Drawable b(Context context, int resId) {
        return getDrawable(context, resId);
    }
}
