// Stand-in for androidx.sqlite.db.SupportSQLiteDatabase, built on android.database.sqlite.SQLiteDatabase.
// Besides passing calls through it notes which table each write touches (INSERT/REPLACE/UPDATE/DELETE) and
// reports the written tables to its listener (Room's InvalidationTracker) at once, or when the outermost
// transaction of the writing thread ends.
package androidx.sqlite.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportSQLiteDatabase {
    /**
     * This stub finds written tables by matching INSERT, REPLACE, UPDATE or DELETE at the start of
     * the SQL text and only sees writes made through this object, while Room detects changes with
     * SQLite triggers on the observed tables.
     */
    private static final Pattern WRITE = Pattern.compile(
            "^\\s*(?:INSERT(?:\\s+OR\\s+\\w+)?\\s+INTO|REPLACE\\s+INTO|UPDATE(?:\\s+OR\\s+\\w+)?|DELETE\\s+FROM)\\s+[`\"\\[]?(\\w+)",
            Pattern.CASE_INSENSITIVE);
    private final SQLiteDatabase db;
    private final Consumer<Set<String>> onTablesWritten;
    private final ThreadLocal<Set<String>> pending = ThreadLocal.withInitial(HashSet::new);

    public SupportSQLiteDatabase(SQLiteDatabase db, Consumer<Set<String>> onTablesWritten) {
        this.db = db;
        this.onTablesWritten = onTablesWritten;
    }

    /** The table an INSERT/REPLACE/UPDATE/DELETE statement writes, or null for any other SQL. */
    public static String writtenTable(String sql) {
        Matcher m = WRITE.matcher(sql);
        return m.find() ? m.group(1) : null;
    }

    /** Binds each argument by its Java type (null, whole numbers, decimals, byte[], else its string form). */
    public static void bindArgs(SupportSQLiteProgram p, Object[] args) {
        for (int i = 0; args != null && i < args.length; i++) {
            Object a = args[i];
            if (a == null) {
                p.bindNull(i + 1);
            } else if (a instanceof Long || a instanceof Integer || a instanceof Short || a instanceof Byte) {
                p.bindLong(i + 1, ((Number) a).longValue());
            } else if (a instanceof Boolean) {
                p.bindLong(i + 1, (Boolean) a ? 1 : 0);
            } else if (a instanceof Number) {
                p.bindDouble(i + 1, ((Number) a).doubleValue());
            } else if (a instanceof byte[]) {
                p.bindBlob(i + 1, (byte[]) a);
            } else {
                // This stub binds any other type as its toString, while SimpleSQLiteQuery.bind
                // throws IllegalArgumentException for an unsupported type.
                p.bindString(i + 1, a.toString());
            }
        }
    }

    public void noteWrite(String table) {
        if (table != null) {
            pending.get().add(table);
        }
        if (!db.inTransaction()) {
            flush();
        }
    }

    private void flush() {
        Set<String> tables = pending.get();
        if (tables.isEmpty()) {
            return;
        }
        Set<String> copy = new HashSet<>(tables);
        tables.clear();
        if (onTablesWritten != null) {
            onTablesWritten.accept(copy);
        }
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
        noteWrite(writtenTable(sql));
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
        noteWrite(writtenTable(sql));
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return new FrameworkSQLiteStatement(db.compileStatement(sql), this, writtenTable(sql));
    }

    public Cursor query(String sql) {
        return db.rawQuery(sql, null);
    }

    public Cursor query(String sql, Object[] bindArgs) {
        return db.rawQueryWithFactory((d, driver, table, q) -> {
            bindArgs(new FrameworkSQLiteStatement(q, null, null), bindArgs);
            return new SQLiteCursor(driver, table, q);
        }, sql, new String[0], null);
    }

    public Cursor query(SupportSQLiteQuery query) {
        return db.rawQueryWithFactory((d, driver, table, q) -> {
            query.bindTo(new FrameworkSQLiteStatement(q, null, null));
            return new SQLiteCursor(driver, table, q);
        }, query.getSql(), new String[0], null);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
        if (!db.inTransaction()) {
            flush();
        }
    }
}
