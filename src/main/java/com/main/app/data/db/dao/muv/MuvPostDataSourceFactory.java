package com.main.app.data.db.dao.muv;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.main.app.data.model.posts.muv.MuvPostRow;

/** Paged rows of muv_post for one query; the list reloads when muv_post or muv_module changes. */
public class MuvPostDataSourceFactory extends DataSource.Factory<Integer, MuvPostRow> {
    private final MuvPostDao dao;
    private final RoomSQLiteQuery query;

    public MuvPostDataSourceFactory(MuvPostDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, MuvPostRow> create() {
        return dao.dataSource(query, "muv_post", "muv_module");
    }
}
