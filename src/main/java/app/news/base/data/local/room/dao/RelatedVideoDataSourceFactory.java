package app.news.base.data.local.room.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.garlarex.app.model.related.RelatedVideoEntity;

/** Paged video_post_related rows of a query; a new source is made whenever the table changes. */
public class RelatedVideoDataSourceFactory extends DataSource.Factory<Integer, RelatedVideoEntity> {
    private final RelatedVideoDaoImpl dao;
    private final RoomSQLiteQuery query;

    public RelatedVideoDataSourceFactory(RelatedVideoDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, RelatedVideoEntity> create() {
        return dao.dataSource(query, "video_post_related");
    }
}
