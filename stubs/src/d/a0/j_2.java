// Stand-in for androidx.room.RoomSQLiteQuery under its obfuscated name d.a0.j_2: f = acquire, h = bindLong,
// P = release.
package d.a0;

import androidx.room.RoomSQLiteQuery;

public class j_2 extends RoomSQLiteQuery {
    protected j_2(String sql, int argCount) {
        super(sql, argCount);
    }

    public static j_2 f(String sql, int argCount) {
        return new j_2(sql, argCount);
    }

    public void h(int index, long value) {
        bindLong(index, value);
    }

    public void P() {
        release();
    }
}
