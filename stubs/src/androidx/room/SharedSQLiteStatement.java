// Stand-in for androidx.room.SharedSQLiteStatement (with its obfuscated members a = acquire, c = release):
// a statement compiled from createQuery() through the Room database. Each acquire compiles a fresh
// statement and release closes it, so threads never share one.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

public abstract class SharedSQLiteStatement {
    private final RoomDatabase database;

    public SharedSQLiteStatement(RoomDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        return database.compileStatement(createQuery());
    }

    public FrameworkSQLiteStatement a() {
        return (FrameworkSQLiteStatement) acquire();
    }

    public void release(SupportSQLiteStatement statement) {
        statement.close();
    }

    public void c(SupportSQLiteStatement statement) {
        release(statement);
    }
}
