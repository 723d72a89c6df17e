package news.reader.core.data.dao.wp;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.garlarex.app.data.entity.WpPostEntity;

/** Paged wp_post_related rows of a query; a new source is made whenever the table changes. */
public class WpPostPagingSource extends DataSource.Factory<Integer, WpPostEntity> {
    private final WpPostDataSourceImpl dao;
    private final RoomSQLiteQuery query;

    public WpPostPagingSource(WpPostDataSourceImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, WpPostEntity> create() {
        return dao.dataSource(query, "wp_post_related");
    }
}
