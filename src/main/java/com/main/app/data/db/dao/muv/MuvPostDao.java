/*
 * Reads and writes muv_post rows through PostRowDao, giving it the table, the muv_module_id
 * column, a row factory and the moduleId field of MuvPostRow to get and set for each row.
 */
package com.main.app.data.db.dao.muv;

import androidx.room.RoomDatabase;

import com.garlarex.app.db.post.PostRowDao;
import com.main.app.data.model.posts.muv.MuvPostRow;

import java.util.List;

/** DAO of muv_post. */
public class MuvPostDao extends PostRowDao<MuvPostRow> {
    public MuvPostDao(RoomDatabase database) {
        super(database, "muv_post", "muv_module_id");
    }

    @Override
    protected MuvPostRow newRow() {
        return new MuvPostRow();
    }

    @Override
    protected int moduleId(MuvPostRow row) {
        return row.moduleId;
    }

    @Override
    protected void setModuleId(MuvPostRow row, int moduleId) {
        row.moduleId = moduleId;
    }

    /** The first rows in list order, e.g. to seed the related list. */
    public List<MuvPostRow> findPage(int limit) {
        return getFirst(limit);
    }
}
