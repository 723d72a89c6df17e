/*
 * Binds PostRowDao to mub_post_recent with null in place of a module column, since PostListItem
 * has no moduleId field.
 */
package com.main.app.data.local.dao.mub;

import androidx.room.RoomDatabase;

import com.garlarex.app.db.post.PostRowDao;
import com.main.app.data.model.entity.mub.PostListItem;

/** DAO of mub_post_recent. */
public class RecentPostDao extends PostRowDao<PostListItem> {
    public RecentPostDao(RoomDatabase database) {
        super(database, "mub_post_recent", null);
    }

    @Override
    protected PostListItem newRow() {
        return new PostListItem();
    }
}
