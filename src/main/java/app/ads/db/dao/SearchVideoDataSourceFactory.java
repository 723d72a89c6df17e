package app.ads.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.ads.model.post.SearchVideoEntity;
import com.garlarex.app.ads.dao.content.media.VideoDao;

/** Paged video_post_search rows of a query; a new source is made whenever the table changes. */
public class SearchVideoDataSourceFactory extends DataSource.Factory<Integer, SearchVideoEntity> {
    private final VideoDao dao;
    private final RoomSQLiteQuery query;

    public SearchVideoDataSourceFactory(VideoDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, SearchVideoEntity> create() {
        return dao.dataSource(query, "video_post_search");
    }
}
