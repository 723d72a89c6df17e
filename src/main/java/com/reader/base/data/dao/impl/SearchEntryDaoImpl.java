/*
 * Stores feed search results in entry_search through the generic RowDao base. It reuses
 * EntryDaoImpl's column list, value order and cursor reading, and appends one timeStamp column at
 * the end. values, id and read are the base's hooks. countByUrl, countByTitleAndDate and findByUrl
 * run plain SQL through the base's number and first helpers.
 */
package com.reader.base.data.dao.impl;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.data.dao.EntryDaoImpl;
import com.garlarex.app.db.RowDao;
import com.reader.base.data.model.entity.CachedFeedItem;

import java.util.Arrays;

/** DAO of entry_search: the results of the last feed search. */
public class SearchEntryDaoImpl extends RowDao<CachedFeedItem> {
    private static final String[] COLUMNS = columns();

    public SearchEntryDaoImpl(RoomDatabase database) {
        super(database, "entry_search", COLUMNS);
    }

    private static String[] columns() {
        // The copy keeps EntryDaoImpl's column order and adds one slot, so timeStamp is the last
        // column; values and read both rely on that position.
        String[] c = Arrays.copyOf(EntryDaoImpl.COLUMNS, EntryDaoImpl.COLUMNS.length + 1);
        c[c.length - 1] = "timeStamp";
        return c;
    }

    @Override
    protected Object[] values(CachedFeedItem item) {
        // Copying the entry values to COLUMNS.length pads one empty slot at the end, which the
        // next line fills, so each value lines up with its column.
        Object[] v = Arrays.copyOf(EntryDaoImpl.entryValues(item), COLUMNS.length);
        v[v.length - 1] = item.timeStamp;
        return v;
    }

    @Override
    protected long id(CachedFeedItem row) {
        return row.id;
    }

    @Override
    protected CachedFeedItem read(Cursor c) {
        CachedFeedItem item = EntryDaoImpl.read(c, new CachedFeedItem());
        item.timeStamp = longValue(c, "timeStamp");
        return item;
    }

    public int countByUrl(int feedId, String url) {
        // The two arguments bind in order to the two placeholders, and the COUNT result is
        // narrowed to int.
        return (int) number("SELECT COUNT(*) FROM entry_search WHERE feed_id = ? AND url = ?", feedId, url);
    }

    public int countByTitleAndDate(int feedId, String title, String date) {
        return (int) number("SELECT COUNT(*) FROM entry_search WHERE feed_id = ? AND title = ? AND date = ?",
                feedId, title, date);
    }

    public CachedFeedItem findByUrl(String url) {
        return first("SELECT * FROM entry_search WHERE url = ? LIMIT 1", url);
    }
}
