package com.main.app.data.local.dao.mub;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.main.app.data.model.entity.mub.MubPostRelated;

/** Paged rows of mub_post_search for one query; the list reloads when mub_post_search changes. */
public class SearchPostDataSource extends DataSource.Factory<Integer, MubPostRelated> {
    private final MubPostRelatedDao dao;
    private final RoomSQLiteQuery query;

    public SearchPostDataSource(MubPostRelatedDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, MubPostRelated> create() {
        return dao.dataSource(query, "mub_post_search");
    }
}
