// Stand-in for androidx.room.paging.LimitOffsetDataSource: a PositionalDataSource over a Room query, counted
// with SELECT COUNT(*) and paged with LIMIT/OFFSET; subclasses turn cursor rows into items in convertRows.
// It invalidates itself when one of the given tables changes.
package androidx.room.paging;

import android.database.Cursor;
import androidx.paging.PositionalDataSource;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import java.util.List;
import java.util.Set;

public abstract class LimitOffsetDataSource<T> extends PositionalDataSource<T> {
    private final RoomDatabase db;
    private final RoomSQLiteQuery sourceQuery;
    private final boolean inTransaction;
    private final String countQuery;
    private final String limitOffsetQuery;

    protected LimitOffsetDataSource(RoomDatabase db, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        this.db = db;
        this.sourceQuery = query;
        this.inTransaction = inTransaction;
        countQuery = "SELECT COUNT(*) FROM ( " + query.getSql() + " )";
        limitOffsetQuery = "SELECT * FROM ( " + query.getSql() + " ) LIMIT ? OFFSET ?";
        InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tables) {
            @Override
            public void onInvalidated(Set<String> changed) {
                invalidate();
            }
        };
        // Room registers this observer weakly through addWeakObserver; this stub holds it strongly
        // until the source is invalidated, when the callback below removes it.
        db.getInvalidationTracker().addObserver(observer);
        addInvalidatedCallback(() -> db.getInvalidationTracker().removeObserver(observer));
    }

    protected abstract List<T> convertRows(Cursor cursor);

    @Override
    public int countItems() {
        RoomSQLiteQuery q = RoomSQLiteQuery.acquire(countQuery, sourceQuery.getArgCount());
        q.copyArgumentsFrom(sourceQuery);
        try (Cursor c = db.query(q)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Override
    public List<T> loadRange(int startPosition, int loadCount) {
        int n = sourceQuery.getArgCount();
        RoomSQLiteQuery q = RoomSQLiteQuery.acquire(limitOffsetQuery, n + 2);
        q.copyArgumentsFrom(sourceQuery);
        q.bindLong(n + 1, loadCount);
        q.bindLong(n + 2, startPosition);
        if (inTransaction) {
            return db.runInTransaction(() -> rows(q));
        }
        return rows(q);
    }

    private List<T> rows(RoomSQLiteQuery q) {
        try (Cursor c = db.query(q)) {
            return convertRows(c);
        }
    }
}
