/*
 * Concrete muv_post_related DAO that only adds the MuvPostItem factory; AppDatabase_Impl builds
 * one per database, and RelatedPostDataSource pages through it.
 */
package com.garlarex.app.ads.local.room.dao;

import androidx.room.RoomDatabase;

import com.garlarex.app.model.muv.MuvPostItem;
import com.garlarex.app.ads.dao.content.post.RelatedPostDao;

/** The muv_post_related DAO as Room would generate it. */
public class RelatedPostDaoImpl extends RelatedPostDao {
    public RelatedPostDaoImpl(RoomDatabase database) {
        super(database);
    }

    @Override
    protected MuvPostItem newRow() {
        return new MuvPostItem();
    }
}
