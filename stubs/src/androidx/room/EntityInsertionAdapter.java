// Stand-in for androidx.room.EntityInsertionAdapter (with its obfuscated members i = insert(Iterable),
// g = insertAndReturnId): binds each entity to the shared INSERT statement and runs it.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Each insert variant acquires the shared statement, binds and runs every entity on it, and
 * releases it in finally.
 */
public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {
    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    public void insert(T entity) {
        insertAndReturnId(entity);
    }

    public void insert(Iterable<? extends T> entities) {
        SupportSQLiteStatement st = acquire();
        try {
            for (T e : entities) {
                bind(st, e);
                st.executeInsert();
            }
        } finally {
            release(st);
        }
    }

    public void i(Iterable<? extends T> entities) {
        insert(entities);
    }

    public long insertAndReturnId(T entity) {
        SupportSQLiteStatement st = acquire();
        try {
            bind(st, entity);
            return st.executeInsert();
        } finally {
            release(st);
        }
    }

    public long g(T entity) {
        return insertAndReturnId(entity);
    }

    public List<Long> insertAndReturnIdsList(Collection<? extends T> entities) {
        List<Long> ids = new ArrayList<>(entities.size());
        SupportSQLiteStatement st = acquire();
        try {
            for (T e : entities) {
                bind(st, e);
                ids.add(st.executeInsert());
            }
        } finally {
            release(st);
        }
        return ids;
    }
}
