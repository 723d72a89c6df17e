// Stand-in for androidx.sqlite.db.SupportSQLiteStatement: a compiled statement (d.c0.a.f.f_2 implements it).
package androidx.sqlite.db;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    void execute();

    int executeUpdateDelete();

    long executeInsert();

    void close();
}
