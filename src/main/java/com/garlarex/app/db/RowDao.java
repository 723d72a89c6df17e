/*
 * Builds, from one table name and its column list, the SQL for Room's insertion adapter, update
 * adapter and shared delete statement, and leaves to each subclass how a row becomes values, an id
 * and a cursor read. Inserts and updates run inside a transaction. Reads open a cursor, map each
 * row with read or take its first column, then close it.
 */
package com.garlarex.app.db;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/** What the feed, module, YouTube and recent-watched DAOs share: rows keyed by an autoincrement id. */
public abstract class RowDao<T> {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<T> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<T> updateAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    /** columns: every column but id, in the order values(row) gives them. */
    protected RowDao(RoomDatabase database, String table, String... columns) {
        this.database = database;
        // One placeholder per column, so three columns give "?,?,?". At least one column is
        // required, because a count of zero asks String.repeat for -1 and it throws.
        String marks = "?" + ",?".repeat(columns.length - 1);
        String insertSql = "INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES (" + marks + ")";
        // For columns a and b this gives "UPDATE t SET a = ?, b = ? WHERE id = ?", so the id takes
        // the slot after the last value.
        String updateSql = "UPDATE " + table + " SET " + String.join(" = ?, ", columns) + " = ? WHERE id = ?";
        insertionAdapter = new EntityInsertionAdapter<T>(database) {
            @Override
            protected String createQuery() {
                return insertSql;
            }

            @Override
            protected void bind(SupportSQLiteStatement st, T row) {
                SupportSQLiteDatabase.bindArgs(st, values(row));
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<T>(database) {
            @Override
            protected String createQuery() {
                return updateSql;
            }

            @Override
            protected void bind(SupportSQLiteStatement st, T row) {
                Object[] values = values(row);
                SupportSQLiteDatabase.bindArgs(st, values);
                // Value slots run from 1 to values.length, so the id at values.length + 1 fills
                // WHERE id = ?. This only lines up when values(row) gives one value per column.
                st.bindLong(values.length + 1, id(row));
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM " + table;
            }
        };
    }

    /**
     * Must give the row's values in the constructor's column order, without the id; insert and
     * update bind them by position from 1.
     */
    protected abstract Object[] values(T row);

    protected abstract long id(T row);

    protected abstract T read(Cursor c);

    public void insertAll(List<? extends T> rows) {
        // The whole list goes in one transaction, so a failing row leaves none of the list
        // inserted.
        database.runInTransaction(() -> insertionAdapter.insert(rows));
    }

    public List<Long> insertAndReturnIds(List<? extends T> rows) {
        return database.runInTransaction(() -> insertionAdapter.insertAndReturnIdsList(rows));
    }

    public void updateAll(List<? extends T> rows) {
        database.runInTransaction(() -> {
            updateAdapter.handleMultiple(rows);
        });
    }

    public List<T> query(String sql, Object... args) {
        List<T> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when read throws; a query with no rows gives
        // an empty list.
        try (Cursor c = database.query(sql, args)) {
            while (c.moveToNext()) {
                rows.add(read(c));
            }
        }
        return rows;
    }

    public T first(String sql, Object... args) {
        // Every row the SQL returns is mapped before the first is taken, so a LIMIT in the SQL
        // saves reading the rest; null when there are none.
        List<T> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long number(String sql, Object... args) {
        try (Cursor c = database.query(sql, args)) {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        }
    }

    public List<Integer> ints(String sql, Object... args) {
        List<Integer> list = new ArrayList<>();
        try (Cursor c = database.query(sql, args)) {
            while (c.moveToNext()) {
                list.add(c.getInt(0));
            }
        }
        return list;
    }

    public List<String> strings(String sql, Object... args) {
        List<String> list = new ArrayList<>();
        try (Cursor c = database.query(sql, args)) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }

    public int execute(String sql, Object... args) {
        // Compiled afresh on each call, unlike the shared statements, and closed in finally;
        // returns the number of rows changed.
        SupportSQLiteStatement st = database.compileStatement(sql);
        try {
            SupportSQLiteDatabase.bindArgs(st, args);
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    /** Runs sql + " IN (?, …)" with first bound before the listed values, 500 values at a time. */
    public void executeIn(String sql, Object first, List<?> values) {
        database.runInTransaction(() -> {
            // Slices of at most 500 values, so 1,200 values run as 500, 500 and 200. An empty list
            // runs nothing, and all slices commit in the one transaction.
            for (int from = 0; from < values.size(); from += 500) {
                List<?> part = values.subList(from, Math.min(values.size(), from + 500));
                List<Object> args = new ArrayList<>();
                if (first != null) {
                    args.add(first);
                }
                args.addAll(part);
                // With sql "DELETE FROM t WHERE a = ? AND id", first 7 and a slice of three ids,
                // this runs "... AND id IN (?,?,?)" with arguments [7, id1, id2, id3].
                execute(sql + " IN (?" + ",?".repeat(part.size() - 1) + ")", args.toArray());
            }
        });
    }

    public void deleteAll() {
        SupportSQLiteStatement st = deleteAllStatement.acquire();
        try {
            st.executeUpdateDelete();
        } finally {
            deleteAllStatement.release(st);
        }
    }

    /** A paged source over query that a write to any of tables invalidates. */
    public DataSource<Integer, T> pagedSource(RoomSQLiteQuery query, String... tables) {
        // The false tells LimitOffsetDataSource not to read pages inside a transaction. It runs
        // the query with a limit and offset for each page and hands that page's cursor to
        // convertRows.
        return new LimitOffsetDataSource<T>(database, query, false, tables) {
            @Override
            protected List<T> convertRows(Cursor c) {
                List<T> rows = new ArrayList<>();
                while (c.moveToNext()) {
                    rows.add(read(c));
                }
                return rows;
            }
        };
    }

    protected static String text(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // Null both when the cursor lacks the column and when its value is SQL NULL; integer and
        // longValue below give 0 only for a missing column.
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    protected static int integer(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0 : c.getInt(i);
    }

    protected static long longValue(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0L : c.getLong(i);
    }
}
