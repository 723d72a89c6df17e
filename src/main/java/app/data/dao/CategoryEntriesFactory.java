package app.data.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.data.model.FeedEntry;

/** Pages of the one category's entries list; a write to entries or feed makes a new page source. */
public class CategoryEntriesFactory extends DataSource.Factory<Integer, FeedEntry> {
    private final EntryDaoImpl dao;
    private final RoomSQLiteQuery query;

    public CategoryEntriesFactory(EntryDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, FeedEntry> create() {
        return dao.pagedSource(query, "entries", "feed");
    }
}
