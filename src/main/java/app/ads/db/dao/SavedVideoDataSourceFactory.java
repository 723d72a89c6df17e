package app.ads.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.ads.model.post.FavoritePost;

/** Paged video_post_saved rows of a query; a new source is made whenever the table changes. */
public class SavedVideoDataSourceFactory extends DataSource.Factory<Integer, FavoritePost> {
    private final SavedVideoDao dao;
    private final RoomSQLiteQuery query;

    public SavedVideoDataSourceFactory(SavedVideoDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, FavoritePost> create() {
        return dao.dataSource(query, "video_post_saved");
    }
}
