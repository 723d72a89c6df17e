package app.main.core.data.local.room.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.main.core.data.model.post.muv.MuvSearchItem;

/** Paged rows of muv_post_saved for one query; the list reloads when muv_post_saved changes. */
public class MuvPostSavedFactory extends DataSource.Factory<Integer, MuvSearchItem> {
    private final MuvPostSavedDao dao;
    private final RoomSQLiteQuery query;

    public MuvPostSavedFactory(MuvPostSavedDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, MuvSearchItem> create() {
        return dao.dataSource(query, "muv_post_saved");
    }
}
