package app.news.core.data.local.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.main.app.data.local.entity.posts.MubPost;

/** Paged rows of mub_post for one query; the list reloads when mub_post or mub_module changes. */
public class MubPostDataSource extends DataSource.Factory<Integer, MubPost> {
    private final MubPostDao dao;
    private final RoomSQLiteQuery query;

    public MubPostDataSource(MubPostDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, MubPost> create() {
        return dao.dataSource(query, "mub_post", "mub_module");
    }
}
