package com.main.app.data.local.dao.mub;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.main.app.data.model.entity.mub.PostSearchResult;

/** Paged rows of mub_post_saved for one query; the list reloads when mub_post_saved changes. */
public class SavedPostDataSource extends DataSource.Factory<Integer, PostSearchResult> {
    private final SavedPostDao dao;
    private final RoomSQLiteQuery query;

    public SavedPostDataSource(SavedPostDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, PostSearchResult> create() {
        return dao.dataSource(query, "mub_post_saved");
    }
}
