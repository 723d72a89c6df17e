/*
 * Maps MuvCategory objects to rows of muv_module through RowDao. The constructor names the written
 * columns, values() supplies them by position, id() gives the key and read() rebuilds an object
 * from a cursor row. getAll lists every tab and getById returns one.
 */
package app.common.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.common.core.database.entity.MuvCategory;
import com.garlarex.app.db.RowDao;

import java.util.List;

/** DAO of muv_module: the muv module's category tabs. */
public class MuvModuleDao_Impl extends RowDao<MuvCategory> {
    public final RoomDatabase __db;

    public MuvModuleDao_Impl(RoomDatabase database) {
        // These are the mub_module columns without isLinear, and unlike video_module there is no
        // subModuleId. The order here must match values().
        super(database, "muv_module", "unique_id", "exclude", "include", "title", "url", "orderBy", "orderNum",
                "isChannel");
        __db = database;
    }

    @Override
    protected Object[] values(MuvCategory r) {
        return new Object[]{r.uniqueId, r.exclude, r.include, r.title, r.url, r.orderBy, r.orderNum, r.isChannel};
    }

    @Override
    protected long id(MuvCategory row) {
        return row.id;
    }

    @Override
    protected MuvCategory read(Cursor c) {
        MuvCategory r = new MuvCategory();
        r.id = integer(c, "id");
        r.uniqueId = text(c, "unique_id");
        r.exclude = text(c, "exclude");
        r.include = text(c, "include");
        r.title = text(c, "title");
        r.url = text(c, "url");
        r.orderBy = text(c, "orderBy");
        r.orderNum = integer(c, "orderNum");
        r.isChannel = integer(c, "isChannel");
        return r;
    }

    /**
     * Rows with equal orderNum, say two with 3, come back in ascending id order.
     */
    public List<MuvCategory> getAll() {
        return query("SELECT * FROM muv_module ORDER BY orderNum, id");
    }

    public MuvCategory getById(int id) {
        return first("SELECT * FROM muv_module WHERE id = ?", id);
    }
}
