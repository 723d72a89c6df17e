/*
 * Abstract PostRowDao over muv_post_related holding MuvPostItem rows; the row factory is left to a
 * subclass such as RelatedPostDaoImpl.
 */
package com.garlarex.app.ads.dao.content.post;

import androidx.room.RoomDatabase;

import com.garlarex.app.db.post.PostRowDao;
import com.garlarex.app.model.muv.MuvPostItem;

import java.util.List;

/** DAO of muv_post_related. */
public abstract class RelatedPostDao extends PostRowDao<MuvPostItem> {
    public RelatedPostDao(RoomDatabase database) {
        super(database, "muv_post_related", null);
    }

    public List<MuvPostItem> findAll() {
        return getAll();
    }
}
