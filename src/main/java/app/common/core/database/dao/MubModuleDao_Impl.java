/*
 * Maps WordpressCategory objects to rows of mub_module through RowDao. The constructor names the
 * written columns, values() supplies them in the same order, id() gives the key and read()
 * rebuilds an object from a cursor row. getAll sorts by orderNum with id breaking ties, and
 * getById looks up a single row.
 */
package app.common.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.common.core.database.entity.WordpressCategory;
import com.garlarex.app.db.RowDao;

import java.util.List;

/** DAO of mub_module: the mub module's category tabs. */
public class MubModuleDao_Impl extends RowDao<WordpressCategory> {
    public final RoomDatabase __db;

    public MubModuleDao_Impl(RoomDatabase database) {
        // isLinear is the column this table has beyond muv_module. It sits last both here and in
        // values(), so the positions keep matching.
        super(database, "mub_module", "unique_id", "exclude", "include", "title", "url", "orderBy", "orderNum",
                "isChannel", "isLinear");
        __db = database;
    }

    @Override
    protected Object[] values(WordpressCategory r) {
        return new Object[]{r.uniqueId, r.exclude, r.include, r.title, r.url, r.orderBy, r.orderNum, r.isChannel,
                r.isLinear};
    }

    @Override
    protected long id(WordpressCategory row) {
        return row.id;
    }

    @Override
    protected WordpressCategory read(Cursor c) {
        WordpressCategory r = new WordpressCategory();
        r.id = integer(c, "id");
        r.uniqueId = text(c, "unique_id");
        r.exclude = text(c, "exclude");
        r.include = text(c, "include");
        r.title = text(c, "title");
        r.url = text(c, "url");
        r.orderBy = text(c, "orderBy");
        r.orderNum = integer(c, "orderNum");
        r.isChannel = integer(c, "isChannel");
        r.isLinear = integer(c, "isLinear");
        return r;
    }

    public List<WordpressCategory> getAll() {
        return query("SELECT * FROM mub_module ORDER BY orderNum, id");
    }

    public WordpressCategory getById(int id) {
        return first("SELECT * FROM mub_module WHERE id = ?", id);
    }
}
