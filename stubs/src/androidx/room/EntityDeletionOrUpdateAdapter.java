// Stand-in for androidx.room.EntityDeletionOrUpdateAdapter: binds each entity to the shared UPDATE or DELETE
// statement, runs it and returns the number of rows changed.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement {
    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    public int handle(T entity) {
        SupportSQLiteStatement st = acquire();
        try {
            bind(st, entity);
            return st.executeUpdateDelete();
        } finally {
            release(st);
        }
    }

    public int handleMultiple(Iterable<? extends T> entities) {
        int total = 0;
        SupportSQLiteStatement st = acquire();
        try {
            for (T e : entities) {
                bind(st, e);
                total += st.executeUpdateDelete();
            }
        } finally {
            release(st);
        }
        return total;
    }
}
