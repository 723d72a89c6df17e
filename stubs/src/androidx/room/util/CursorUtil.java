// Stand-in for androidx.room.util.CursorUtil: column lookup that fails loudly.
package androidx.room.util;

import android.database.Cursor;

public class CursorUtil {
    protected CursorUtil() {
    }

    public static int getColumnIndexOrThrow(Cursor c, String name) {
        return c.getColumnIndexOrThrow(name);
    }
}
