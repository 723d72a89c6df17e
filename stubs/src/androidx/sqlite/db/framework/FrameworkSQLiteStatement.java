// Stand-in for androidx.sqlite.db.framework.FrameworkSQLiteStatement: a statement over
// android.database.sqlite.SQLiteStatement. A write tells its database which table it touched. Over a
// SQLiteQuery it serves as the argument binder of a query.
package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class FrameworkSQLiteStatement implements SupportSQLiteStatement {
    private final SQLiteProgram program;
    private final SupportSQLiteDatabase db;
    private final String table;

    public FrameworkSQLiteStatement(SQLiteProgram program, SupportSQLiteDatabase db, String table) {
        this.program = program;
        this.db = db;
        this.table = table;
    }

    private SQLiteStatement statement() {
        return (SQLiteStatement) program;
    }

    /**
     * Room's FrameworkSQLiteStatement only runs the SQLiteStatement, and reporting the written
     * table is this stub's own addition; with a null db, as for query binders, nothing is
     * reported.
     */
    private void written() {
        if (db != null) {
            db.noteWrite(table);
        }
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void execute() {
        statement().execute();
        written();
    }

    @Override
    public int executeUpdateDelete() {
        int n = statement().executeUpdateDelete();
        written();
        return n;
    }

    @Override
    public long executeInsert() {
        long id = statement().executeInsert();
        written();
        return id;
    }

    @Override
    public void close() {
        program.close();
    }
}
