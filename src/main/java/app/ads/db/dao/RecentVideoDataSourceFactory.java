package app.ads.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.ads.model.post.SavedPostEntity;

/** Paged video_post_recent rows of a query; a new source is made whenever the table changes. */
public class RecentVideoDataSourceFactory extends DataSource.Factory<Integer, SavedPostEntity> {
    private final RecentVideoDao dao;
    private final RoomSQLiteQuery query;

    public RecentVideoDataSourceFactory(RecentVideoDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, SavedPostEntity> create() {
        return dao.dataSource(query, "video_post_recent");
    }
}
