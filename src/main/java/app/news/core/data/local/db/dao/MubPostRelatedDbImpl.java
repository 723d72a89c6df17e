/*
 * Binds the shared post-row DAO to mub_post_related with null in place of a module-id column, and
 * supplies empty CachedPost rows for it to fill.
 */
package app.news.core.data.local.db.dao;

import androidx.room.RoomDatabase;

import com.garlarex.app.db.post.PostRowDao;
import com.main.app.common.model.wp.db.CachedPost;

/** DAO of mub_post_related. */
public class MubPostRelatedDbImpl extends PostRowDao<CachedPost> {
    public MubPostRelatedDbImpl(RoomDatabase database) {
        super(database, "mub_post_related", null);
    }

    @Override
    protected CachedPost newRow() {
        return new CachedPost();
    }
}
