/*
 * When Room first creates the database file, this callback queues SeedDatabaseTask on the diskIO
 * executor, so seeding runs off the calling thread.
 */
package app.ads;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.config.AppExecutors;

import java.util.concurrent.Executor;

public final class DatabaseCreateCallback extends RoomDatabase.Callback {
    public final AppExecutors appExecutors;
    public final Context context;

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        Executor executor = this.appExecutors.diskIO;
        Runnable task = new SeedDatabaseTask(this.context, this.appExecutors);
        // onCreate returns before seeding ends, so reads made right after creation can find the
        // tables empty.
        executor.execute(task);
    }

    public DatabaseCreateCallback(AppExecutors appExecutors, Context context) {
        super();
        this.appExecutors = appExecutors;
        this.context = context;
    }
}
