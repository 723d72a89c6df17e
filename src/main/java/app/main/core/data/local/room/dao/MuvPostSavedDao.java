/*
 * Gives PostRowDao the muv_post_saved table and builds its rows as MuvSearchItem, so the shared
 * post-row code reads saved muv posts into that type.
 */
package app.main.core.data.local.room.dao;

import androidx.room.RoomDatabase;

import com.garlarex.app.db.post.PostRowDao;
import app.main.core.data.model.post.muv.MuvSearchItem;

/** DAO of muv_post_saved. */
public class MuvPostSavedDao extends PostRowDao<MuvSearchItem> {
    public MuvPostSavedDao(RoomDatabase database) {
        super(database, "muv_post_saved", null);
    }

    @Override
    protected MuvSearchItem newRow() {
        return new MuvSearchItem();
    }
}
