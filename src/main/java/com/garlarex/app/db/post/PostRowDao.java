/*
 * Maps entities of a PostRow subclass to one post table of sixteen fixed columns, plus an optional
 * module column that joins postId in the primary key. The constructor prepares an INSERT OR
 * REPLACE adapter and reusable delete statements. bindRow writes the columns and rows reads them,
 * both in COLUMNS order; subclasses supply newRow and, for module tables, moduleId and
 * setModuleId. Reads go through query, which binds whole-number arguments and maps the cursor with
 * rows. Deletes go through run, which binds, executes and returns the changed-row count.
 */
package com.garlarex.app.db.post;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The DAO work every mub/muv post table shares: insert or replace rows, read them, delete by key. */
public abstract class PostRowDao<T extends PostRow> {
    /**
     * Order matters: bindRow binds and rows reads by this position, so a column added here needs a
     * matching value in both.
     */
    static final String[] COLUMNS = {"postId", "title", "date", "dateMillis", "content", "format", "duration",
            "posta", "thumb", "thumbFull", "videoUrl", "xStreamData", "isIframe", "url", "tags", "timestamp"};

    public final RoomDatabase database;
    public final EntityInsertionAdapter<T> insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteStatement;
    final String table;
    /**
     * Null for tables without a module column; then no module slot is bound or read.
     */
    final String moduleColumn;

    protected PostRowDao(RoomDatabase database, String table, String moduleColumn) {
        this.database = database;
        this.table = table;
        this.moduleColumn = moduleColumn;
        insertionAdapter = new EntityInsertionAdapter<T>(database) {
            @Override
            protected String createQuery() {
                String cols = String.join(", ", COLUMNS) + (moduleColumn == null ? "" : ", " + moduleColumn);
                // Without a module column this gives 16 marks ("?" plus fifteen ",?"); with one it
                // gives 17, the last for the module id.
                String marks = "?" + ",?".repeat(COLUMNS.length - (moduleColumn == null ? 1 : 0));
                // OR REPLACE makes saving a post whose primary key already exists overwrite that
                // row instead of failing.
                return "INSERT OR REPLACE INTO `" + table + "` (" + cols + ") VALUES (" + marks + ")";
            }

            @Override
            protected void bind(SupportSQLiteStatement st, T row) {
                bindRow(st, row);
            }
        };
        deleteAllStatement = statement("DELETE FROM `" + table + "`");
        deleteStatement = statement("DELETE FROM `" + table + "` WHERE postId = ?");
    }

    /** CREATE TABLE for a post table; tables with a module column key rows by post and module. */
    public static String createTableSql(String table, String moduleColumn) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS `" + table + "` (");
        for (String c : COLUMNS) {
            // Only these four are INTEGER NOT NULL; every other column is nullable TEXT. For a
            // table without a module column the SQL ends "`timestamp` INTEGER NOT NULL, PRIMARY
            // KEY(`postId`))".
            boolean number = c.equals("postId") || c.equals("dateMillis") || c.equals("isIframe") || c.equals("timestamp");
            sb.append('`').append(c).append(number ? "` INTEGER NOT NULL, " : "` TEXT, ");
        }
        if (moduleColumn != null) {
            sb.append('`').append(moduleColumn).append("` INTEGER NOT NULL, ");
            return sb.append("PRIMARY KEY(`postId`, `").append(moduleColumn).append("`))").toString();
        }
        return sb.append("PRIMARY KEY(`postId`))").toString();
    }

    protected abstract T newRow();

    /**
     * Bound only when moduleColumn is set; a table with one must override this, or every row gets
     * module 0.
     */
    protected int moduleId(T row) {
        return 0;
    }

    /**
     * Called by rows only when the table has a module column, so this default does nothing.
     */
    protected void setModuleId(T row, int moduleId) {
    }

    final SharedSQLiteStatement statement(String sql) {
        return new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return sql;
            }
        };
    }

    /**
     * The int and long fields box to Integer and Long, so the Number branch binds them with
     * bindLong. Strings bind as text and nulls as NULL, in slots 1 to 16, with the module id at
     * 17.
     */
    void bindRow(SupportSQLiteStatement st, T r) {
        Object[] values = {r.postId, r.title, r.date, r.dateMillis, r.content, r.format, r.duration, r.posta, r.thumb,
                r.thumbFull, r.videoUrl, r.xStreamData, r.isIframe, r.url, r.tags, r.timestamp};
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v == null) {
                st.bindNull(i + 1);
            } else if (v instanceof Number) {
                st.bindLong(i + 1, ((Number) v).longValue());
            } else {
                st.bindString(i + 1, (String) v);
            }
        }
        if (moduleColumn != null) {
            st.bindLong(values.length + 1, moduleId(r));
        }
    }

    /** Turns every cursor row into an entity. */
    public List<T> rows(Cursor c) {
        // Indexes are looked up once per cursor. getColumnIndexOrThrow throws when a column is
        // missing, so queries must select every column, as SELECT * does.
        int[] ix = new int[COLUMNS.length];
        for (int i = 0; i < ix.length; i++) {
            ix[i] = CursorUtil.getColumnIndexOrThrow(c, COLUMNS[i]);
        }
        int mod = moduleColumn == null ? -1 : CursorUtil.getColumnIndexOrThrow(c, moduleColumn);
        List<T> out = new ArrayList<>(c.getCount());
        while (c.moveToNext()) {
            T r = newRow();
            r.postId = c.getInt(ix[0]);
            r.title = c.getString(ix[1]);
            r.date = c.getString(ix[2]);
            r.dateMillis = c.getLong(ix[3]);
            r.content = c.getString(ix[4]);
            r.format = c.getString(ix[5]);
            r.duration = c.getString(ix[6]);
            r.posta = c.getString(ix[7]);
            r.thumb = c.getString(ix[8]);
            r.thumbFull = c.getString(ix[9]);
            r.videoUrl = c.getString(ix[10]);
            r.xStreamData = c.getString(ix[11]);
            r.isIframe = c.getInt(ix[12]);
            r.url = c.getString(ix[13]);
            r.tags = c.getString(ix[14]);
            r.timestamp = c.getLong(ix[15]);
            if (mod >= 0) {
                setModuleId(r, c.getInt(mod));
            }
            out.add(r);
        }
        return out;
    }

    /** Runs a read with whole-number arguments. */
    public List<T> query(String sql, long... args) {
        // Acquired from Room's pool and released in finally; arguments bind from slot 1.
        RoomSQLiteQuery q = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            q.bindLong(i + 1, args[i]);
        }
        database.assertNotSuspendingTransaction();
        // The false leaves the cursor uncopied and the null passes no cancellation signal; rows
        // maps it while it is still open.
        try (Cursor c = DBUtil.query(database, q, false, null)) {
            return rows(c);
        } finally {
            q.release();
        }
    }

    /** The row with this post id, or null. */
    public T find(int postId) {
        List<T> found = query("SELECT * FROM `" + table + "` WHERE postId = ? LIMIT 1", postId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every row, newest saved first. */
    public List<T> getAll() {
        return query("SELECT * FROM `" + table + "` ORDER BY timestamp DESC");
    }

    /** The first rows in list order (oldest saved first, then newest post first). */
    public List<T> getFirst(int limit) {
        return query("SELECT * FROM `" + table + "` ORDER BY timestamp ASC, date DESC LIMIT ?", limit);
    }

    public void insert(T row) {
        insertAll(Collections.singletonList(row));
    }

    /** Inserts (or replaces) the rows in one transaction. */
    public void insertAll(List<? extends T> rows) {
        // Begin, mark successful, then end: if insert throws, endTransaction runs without the
        // success mark and rolls every row back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(rows);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds arguments from slot 1, returns the changed-row count and always hands the statement
     * back for reuse, even on failure.
     */
    int run(SharedSQLiteStatement statement, long... args) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement st = statement.acquire();
        try {
            for (int i = 0; i < args.length; i++) {
                st.bindLong(i + 1, args[i]);
            }
            return st.executeUpdateDelete();
        } finally {
            statement.release(st);
        }
    }

    public int deleteAll() {
        return run(deleteAllStatement);
    }

    public int delete(int postId) {
        return run(deleteStatement, postId);
    }

    /** Deletes the rows whose post id is in the list. */
    public int deleteByPostIds(List<Integer> postIds) {
        // An empty list returns 0 without opening a transaction.
        if (postIds.isEmpty()) {
            return 0;
        }
        int deleted = 0;
        database.beginTransaction();
        try {
            // Slices of at most 999 ids stay within SQLite's long-standing default cap of 999
            // bound parameters, so 2,500 ids run as 999, 999 and 502.
            for (int from = 0; from < postIds.size(); from += 999) {
                List<Integer> part = postIds.subList(from, Math.min(from + 999, postIds.size()));
                String marks = "?" + ",?".repeat(part.size() - 1);
                long[] args = part.stream().mapToLong(Integer::longValue).toArray();
                // Slices differ in placeholder count, so each one builds its own statement; the
                // counts are summed.
                deleted += run(statement("DELETE FROM `" + table + "` WHERE postId IN (" + marks + ")"), args);
            }
            // All slices commit together, or none do if one throws.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return deleted;
    }

    /** Deletes the rows of one module (tables with a module column). */
    public int deleteByModule(int moduleId) {
        return run(statement("DELETE FROM `" + table + "` WHERE " + moduleColumn + " = ?"), moduleId);
    }

    /** A positional paged source over the query that refreshes when one of the tables changes. */
    public DataSource<Integer, T> dataSource(RoomSQLiteQuery query, String... tables) {
        // Room runs the query once per page with a limit and offset, outside a transaction, and
        // rows maps each page.
        return new LimitOffsetDataSource<T>(database, query, false, tables) {
            @Override
            protected List<T> convertRows(Cursor cursor) {
                return rows(cursor);
            }
        };
    }
}
