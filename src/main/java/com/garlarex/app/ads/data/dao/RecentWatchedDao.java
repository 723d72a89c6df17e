/*
 * Maps RecentWatchedItem to recent_watched: writes go through values(), reads through read(), and
 * getAll lists rows newest first.
 */
package com.garlarex.app.ads.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.garlarex.app.ads.data.entity.RecentWatchedItem;
import com.garlarex.app.db.RowDao;

import java.util.List;

/** DAO of recent_watched: what was watched and when. */
public class RecentWatchedDao extends RowDao<RecentWatchedItem> {
    public RecentWatchedDao(RoomDatabase database) {
        // These column names and the array built in values() must stay in the same order; id is
        // left out because SQLite assigns it.
        super(database, "recent_watched", "statId", "statType", "duration", "timestamp");
    }

    @Override
    protected Object[] values(RecentWatchedItem r) {
        return new Object[]{r.statId, r.statType, r.duration, r.timestamp};
    }

    @Override
    protected long id(RecentWatchedItem row) {
        return row.id;
    }

    @Override
    protected RecentWatchedItem read(Cursor c) {
        RecentWatchedItem r = new RecentWatchedItem();
        // Columns are read by name, so their order in the table does not matter here; duration and
        // timestamp use longValue to keep 64-bit values.
        r.id = integer(c, "id");
        r.statId = integer(c, "statId");
        r.statType = integer(c, "statType");
        r.duration = longValue(c, "duration");
        r.timestamp = longValue(c, "timestamp");
        return r;
    }

    public List<RecentWatchedItem> getAll() {
        return query("SELECT * FROM recent_watched ORDER BY timestamp DESC");
    }

    public void deleteByIds(List<Integer> ids) {
        executeIn("DELETE FROM recent_watched WHERE id", null, ids);
    }
}
