// Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper: opens the database file (RoomDatabase supplies it).
package androidx.sqlite.db;

public interface SupportSQLiteOpenHelper {
    SupportSQLiteDatabase getWritableDatabase();

    void close();
}
