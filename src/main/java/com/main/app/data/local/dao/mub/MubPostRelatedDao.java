package com.main.app.data.local.dao.mub;

import androidx.room.RoomDatabase;

import com.garlarex.app.db.post.PostRowDao;
import com.main.app.data.model.entity.mub.MubPostRelated;

import java.util.List;

/** DAO of mub_post_search. */
public class MubPostRelatedDao extends PostRowDao<MubPostRelated> {
    public MubPostRelatedDao(RoomDatabase database) {
        super(database, "mub_post_search", null);
    }

    @Override
    protected MubPostRelated newRow() {
        return new MubPostRelated();
    }

    /** The first rows in list order, e.g. to seed the related list. */
    public List<MubPostRelated> getPosts(int limit) {
        return getFirst(limit);
    }
}
