package app.news.core.data.local.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.main.app.common.model.wp.db.CachedPost;

/** Paged rows of mub_post_related for one query; the list reloads when mub_post_related changes. */
public class RelatedPostDataSource extends DataSource.Factory<Integer, CachedPost> {
    private final MubPostRelatedDbImpl dao;
    private final RoomSQLiteQuery query;

    public RelatedPostDataSource(MubPostRelatedDbImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, CachedPost> create() {
        return dao.dataSource(query, "mub_post_related");
    }
}
