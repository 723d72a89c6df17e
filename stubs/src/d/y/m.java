// Stand-in for androidx.room.util.CursorUtil under its obfuscated name d.y.m: n = getColumnIndexOrThrow.
package d.y;

import android.database.Cursor;
import androidx.room.util.CursorUtil;

public class m extends CursorUtil {
    public static int n(Cursor c, String name) {
        return getColumnIndexOrThrow(c, name);
    }
}
