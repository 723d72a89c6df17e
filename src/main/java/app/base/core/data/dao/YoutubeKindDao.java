/*
 * Maps VideoCategory objects to and from rows of video_module through the RowDao base class. The
 * constructor names the written columns, values() supplies them, id() gives the row key and read()
 * rebuilds an object from a cursor row. The list queries sort by orderNum with id breaking ties,
 * so two rows with orderNum 0 come back in id order.
 */
package app.base.core.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.common.core.database.entity.VideoCategory;
import com.garlarex.app.db.RowDao;

import java.util.List;

/** DAO of video_module: the video module's WordPress categories and YouTube channels and playlists. */
public class YoutubeKindDao extends RowDao<VideoCategory> {
    public final RoomDatabase __db;

    public YoutubeKindDao(RoomDatabase database) {
        // These column names and the array from values() are paired by position, so adding or
        // moving a column means changing both in the same order; id is left out of both and is
        // only read back.
        super(database, "video_module", "unique_id", "subModuleId", "exclude", "include", "title", "url", "orderBy",
                "orderNum", "isChannel");
        __db = database;
    }

    @Override
    protected Object[] values(VideoCategory r) {
        return new Object[]{r.uniqueId, r.subModuleId, r.exclude, r.include, r.title, r.url, r.orderBy, r.orderNum,
                r.isChannel};
    }

    @Override
    protected long id(VideoCategory row) {
        return row.id;
    }

    @Override
    protected VideoCategory read(Cursor c) {
        VideoCategory r = new VideoCategory();
        r.id = integer(c, "id");
        r.uniqueId = text(c, "unique_id");
        r.subModuleId = text(c, "subModuleId");
        r.exclude = text(c, "exclude");
        r.include = text(c, "include");
        r.title = text(c, "title");
        r.url = text(c, "url");
        r.orderBy = text(c, "orderBy");
        r.orderNum = integer(c, "orderNum");
        r.isChannel = integer(c, "isChannel");
        return r;
    }

    public List<VideoCategory> getAll() {
        return query("SELECT * FROM video_module ORDER BY orderNum, id");
    }

    public List<VideoCategory> getBySubModule(String subModuleId) {
        return query("SELECT * FROM video_module WHERE subModuleId = ? ORDER BY orderNum, id", subModuleId);
    }

    public VideoCategory getById(int id) {
        return first("SELECT * FROM video_module WHERE id = ?", id);
    }

    public VideoCategory getByUniqueId(String uniqueId) {
        // LIMIT 1 caps the result at one row even if a unique_id is stored more than once.
        return first("SELECT * FROM video_module WHERE unique_id = ? LIMIT 1", uniqueId);
    }
}
