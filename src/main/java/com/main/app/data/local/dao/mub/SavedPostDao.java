/*
 * Binds PostRowDao to mub_post_saved with null in place of a module column, since PostSearchResult
 * has no moduleId field.
 */
package com.main.app.data.local.dao.mub;

import androidx.room.RoomDatabase;

import com.garlarex.app.db.post.PostRowDao;
import com.main.app.data.model.entity.mub.PostSearchResult;

/** DAO of mub_post_saved. */
public class SavedPostDao extends PostRowDao<PostSearchResult> {
    public SavedPostDao(RoomDatabase database) {
        super(database, "mub_post_saved", null);
    }

    @Override
    protected PostSearchResult newRow() {
        return new PostSearchResult();
    }
}
