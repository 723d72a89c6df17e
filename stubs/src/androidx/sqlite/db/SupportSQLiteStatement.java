// Stand-in for androidx.sqlite.db.SupportSQLiteStatement: a compiled statement (FrameworkSQLiteStatement implements it).
package androidx.sqlite.db;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    void execute();

    int executeUpdateDelete();

    long executeInsert();

    void close();
}
