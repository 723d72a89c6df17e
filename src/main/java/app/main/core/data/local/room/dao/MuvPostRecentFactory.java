/*
 * Hands the paging library a new muv_post_recent source each time one is needed. Every source runs
 * the one query this factory was built with, through MuvPostRecentDao.dataSource.
 */
package app.main.core.data.local.room.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.main.core.data.model.post.muv.MuvPostCategory;

/** Paged rows of muv_post_recent for one query; the list reloads when muv_post_recent changes. */
public class MuvPostRecentFactory extends DataSource.Factory<Integer, MuvPostCategory> {
    private final MuvPostRecentDao dao;
    private final RoomSQLiteQuery query;

    public MuvPostRecentFactory(MuvPostRecentDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, MuvPostCategory> create() {
        // Paging calls create again after a source is invalidated, so this must return a new
        // source each time, never a cached one.
        return dao.dataSource(query, "muv_post_recent");
    }
}
