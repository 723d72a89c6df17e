// Stand-in for androidx.room.RoomSQLiteQuery: SQL text and its typed 1-based arguments, bound when the query
// runs. Queries are not pooled, so release() only drops nothing and a query handed to a paged data source stays
// usable.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class RoomSQLiteQuery implements SupportSQLiteQuery {
    private final String sql;
    private final Object[] args;

    protected RoomSQLiteQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public int getArgCount() {
        return args.length;
    }

    public void bindNull(int index) {
        args[index - 1] = null;
    }

    public void bindLong(int index, long value) {
        args[index - 1] = value;
    }

    public void bindDouble(int index, double value) {
        args[index - 1] = value;
    }

    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    public void bindBlob(int index, byte[] value) {
        args[index - 1] = value;
    }

    /** Copies the arguments of another query into the first positions of this one. */
    public void copyArgumentsFrom(RoomSQLiteQuery other) {
        System.arraycopy(other.args, 0, args, 0, Math.min(other.args.length, args.length));
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (a == null) {
                program.bindNull(i + 1);
            } else if (a instanceof Long) {
                program.bindLong(i + 1, (Long) a);
            } else if (a instanceof Double) {
                program.bindDouble(i + 1, (Double) a);
            } else if (a instanceof byte[]) {
                program.bindBlob(i + 1, (byte[]) a);
            } else {
                program.bindString(i + 1, (String) a);
            }
        }
    }

    public void release() {
    }
}
