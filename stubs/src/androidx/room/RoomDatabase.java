// Stand-in for androidx.room.RoomDatabase (with its obfuscated members b/c/l/g), built on
// android.database.sqlite: one SQLite file opened on first use through a SQLiteOpenHelper. When the file is
// created the implementation class's createAllTables hook runs, then each Callback.onCreate; each open calls
// Callback.onOpen. Writes made through it tell the InvalidationTracker which tables changed.
package androidx.room;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RoomDatabase {
    private final InvalidationTracker invalidationTracker = new InvalidationTracker(this);
    private final ExecutorService queryExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "room-query");
        t.setDaemon(true);
        return t;
    });
    private final List<Callback> callbacks = new ArrayList<>();
    private SQLiteOpenHelper helper;
    private SQLiteDatabase wrappedDb;
    private SupportSQLiteDatabase wrapper;

    public RoomDatabase() {
    }

    void init(Context context, String name, List<Callback> cbs) {
        callbacks.addAll(cbs);
        // This stub always opens with version 1 and an empty onUpgrade, while Room uses the
        // @Database version, checks the schema identity hash and runs migrations.
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                SupportSQLiteDatabase w = wrap(db);
                createAllTables(w);
                for (Callback cb : callbacks) {
                    cb.onCreate(w);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                for (Callback cb : callbacks) {
                    cb.onOpen(wrap(db));
                }
            }
        };
    }

    /** Hook for the implementation class: creates every table when the file is first created. */
    protected void createAllTables(SupportSQLiteDatabase db) {
    }

    private synchronized SupportSQLiteDatabase wrap(SQLiteDatabase db) {
        if (wrapper == null || wrappedDb != db) {
            wrappedDb = db;
            wrapper = new SupportSQLiteDatabase(db, invalidationTracker::notifyTables);
        }
        return wrapper;
    }

    public SupportSQLiteOpenHelper getOpenHelper() {
        return new SupportSQLiteOpenHelper() {
            @Override
            public SupportSQLiteDatabase getWritableDatabase() {
                return wrap(helper.getWritableDatabase());
            }

            @Override
            public void close() {
                helper.close();
            }
        };
    }

    private SupportSQLiteDatabase db() {
        return wrap(helper.getWritableDatabase());
    }

    public InvalidationTracker getInvalidationTracker() {
        return invalidationTracker;
    }

    /** Plain pool on which tracked LiveData queries run. */
    public ExecutorService getQueryExecutor() {
        return queryExecutor;
    }

    /**
     * This stub has no main-thread check, unlike Room, which throws IllegalStateException for a
     * query on the main thread unless allowMainThreadQueries was set.
     */
    public Cursor query(SupportSQLiteQuery query) {
        return db().query(query);
    }

    public Cursor query(String sql, Object[] args) {
        return db().query(sql, args);
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return db().compileStatement(sql);
    }

    /**
     * This stub's body is empty, unlike Room, which throws when called on another thread while a
     * suspending transaction is open.
     */
    public void assertNotSuspendingTransaction() {
    }

    public void b() {
        assertNotSuspendingTransaction();
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void c() {
        beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void l() {
        setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    public void g() {
        endTransaction();
    }

    public void runInTransaction(Runnable body) {
        beginTransaction();
        try {
            body.run();
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public <V> V runInTransaction(Callable<V> body) {
        beginTransaction();
        try {
            V v = body.call();
            setTransactionSuccessful();
            return v;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // This stub wraps a checked exception in RuntimeException, while Room rethrows the
            // original checked exception unwrapped.
            throw new RuntimeException(e);
        } finally {
            endTransaction();
        }
    }

    public abstract static class Callback {
        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> klass;
        private final String name;
        private final List<Callback> callbacks = new ArrayList<>();

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        public Builder<T> addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        /** Instantiates {@code <package>.<Db>_Impl} (no-arg constructor) over the named file. */
        @SuppressWarnings("unchecked")
        public T build() {
            String pkg = klass.getPackage() == null ? "" : klass.getPackage().getName();
            String simple = klass.getCanonicalName().substring(pkg.isEmpty() ? 0 : pkg.length() + 1).replace('.', '_');
            String implName = (pkg.isEmpty() ? "" : pkg + ".") + simple + "_Impl";
            T db;
            try {
                db = (T) Class.forName(implName, true, klass.getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot find implementation for " + klass.getCanonicalName() + ": " + implName, e);
            }
            db.init(context, name, callbacks);
            return db;
        }
    }
}
