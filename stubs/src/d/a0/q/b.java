// Stand-in for androidx.room.util.DBUtil under its obfuscated name d.a0.q.b: b = query.
package d.a0.q;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

public class b extends DBUtil {
    public static Cursor b(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy, CancellationSignal signal) {
        return query(db, query, maybeCopy, signal);
    }
}
