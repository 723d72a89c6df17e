// Stand-in for androidx.core.app.NotificationCompat.Builder under its obfuscated name: e setContentTitle,
// d setContentText, h setLargeIcon, f setColor, g setFlag.
package d.j.b;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.app.NotificationCompat;

public class n extends NotificationCompat.Builder {
    public n(Context context, String channelId) {
        super(context, channelId);
    }

    public n e(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    public n d(CharSequence text) {
        setContentText(text);
        return this;
    }

    public n h(Bitmap icon) {
        setLargeIcon(icon);
        return this;
    }

    public n f(int argb) {
        setColor(argb);
        return this;
    }

    public n g(int mask, boolean value) {
        setFlag(mask, value);
        return this;
    }
}
