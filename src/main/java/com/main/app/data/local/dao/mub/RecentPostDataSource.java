package com.main.app.data.local.dao.mub;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.main.app.data.model.entity.mub.PostListItem;

/** Paged rows of mub_post_recent for one query; the list reloads when mub_post_recent changes. */
public class RecentPostDataSource extends DataSource.Factory<Integer, PostListItem> {
    private final RecentPostDao dao;
    private final RoomSQLiteQuery query;

    public RecentPostDataSource(RecentPostDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, PostListItem> create() {
        return dao.dataSource(query, "mub_post_recent");
    }
}
