package app.main.core.data.local.room.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.main.core.data.model.post.muv.MuvPostTag;

/** Paged rows of muv_post_search for one query; the list reloads when muv_post_search changes. */
public class MuvPostSearchFactory extends DataSource.Factory<Integer, MuvPostTag> {
    private final MuvPostTagDao dao;
    private final RoomSQLiteQuery query;

    public MuvPostSearchFactory(MuvPostTagDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, MuvPostTag> create() {
        return dao.dataSource(query, "muv_post_search");
    }
}
