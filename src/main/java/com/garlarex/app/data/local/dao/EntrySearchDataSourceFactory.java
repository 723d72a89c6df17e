package com.garlarex.app.data.local.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.reader.base.data.dao.impl.SearchEntryDaoImpl;
import com.reader.base.data.model.entity.CachedFeedItem;

/** Pages of the feed search results; a write to entry_search makes a new page source. */
public class EntrySearchDataSourceFactory extends DataSource.Factory<Integer, CachedFeedItem> {
    private final SearchEntryDaoImpl dao;
    private final RoomSQLiteQuery query;

    public EntrySearchDataSourceFactory(SearchEntryDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, CachedFeedItem> create() {
        return dao.pagedSource(query, "entry_search");
    }
}
