/*
 * Gives PostRowDao the muv_post_recent table and builds its rows as MuvPostCategory, so the shared
 * post-row code reads recently watched muv posts into that type.
 */
package app.main.core.data.local.room.dao;

import androidx.room.RoomDatabase;

import com.garlarex.app.db.post.PostRowDao;
import app.main.core.data.model.post.muv.MuvPostCategory;

/** DAO of muv_post_recent. */
public class MuvPostRecentDao extends PostRowDao<MuvPostCategory> {
    public MuvPostRecentDao(RoomDatabase database) {
        super(database, "muv_post_recent", null);
    }

    @Override
    protected MuvPostCategory newRow() {
        return new MuvPostCategory();
    }
}
