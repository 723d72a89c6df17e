package com.garlarex.app.ads.local.room.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.garlarex.app.model.muv.MuvPostItem;

/** Paged rows of muv_post_related for one query; the list reloads when muv_post_related changes. */
public class RelatedPostDataSource extends DataSource.Factory<Integer, MuvPostItem> {
    private final RelatedPostDaoImpl dao;
    private final RoomSQLiteQuery query;

    public RelatedPostDataSource(RelatedPostDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, MuvPostItem> create() {
        return dao.dataSource(query, "muv_post_related");
    }
}
