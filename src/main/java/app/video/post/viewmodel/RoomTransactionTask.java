package app.video.post.viewmodel;

import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import app.ads.AppDatabase2;
import com.garlarex.app.ads.dao.content.media.VideoDao;

/**
 * Runnable that works on the video DAO of the database it is built with; SearchViewModel runs it
 * on the disk executor.
 */
public final class RoomTransactionTask implements Runnable {

    public final AppDatabase2 component;

    public RoomTransactionTask(AppDatabase2 component) {
        this.component = component;
    }

    @Override
    public final void run() {
        VideoDao dao = (VideoDao) component.database.videoDao();

        // runs the dao's shared delete statement in a transaction and releases it afterwards
        dao.database.b();
        FrameworkSQLiteStatement statement = dao.deleteStatement.a();
        dao.database.c();
        // The finally block runs even when statement.executeUpdateDelete() throws, so the last two calls always
        // follow the first three.
        try {
            statement.executeUpdateDelete();
            dao.database.l();
        } finally {
            dao.database.g();
            dao.deleteStatement.c(statement);
        }
    }
}
