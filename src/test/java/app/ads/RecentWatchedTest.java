/*
 * Checks that recent-watched rows keep their recorded timestamps, so that an age rule can pick
 * them out and delete them by id. One row is four days old and one is an hour old. With a
 * three-day expiry only the older one is removed.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.garlarex.app.ads.data.entity.RecentWatchedItem;
import com.garlarex.app.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recently watched rows keep the time they were recorded, which ExpiredItemsCleaner's expiry reads. */
@RunWith(RobolectricTestRunner.class)
public class RecentWatchedTest {
    private static RecentWatchedItem watched(int statId, long timestamp) {
        RecentWatchedItem item = new RecentWatchedItem();
        item.statId = statId;
        item.timestamp = timestamp;
        return item;
    }

    @Test
    public void rowsOlderThanTheExpiryAreFoundByTheirRecordedTimeAndDeletedById() {
        AppDatabase2 db = new AppDatabase2(Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class,
                "recent.db").build());
        long now = System.currentTimeMillis();
        db.insertRecentWatched(watched(1, now - TimeUnit.DAYS.toMillis(4)));
        db.insertRecentWatched(watched(2, now - TimeUnit.HOURS.toMillis(1)));

        // ExpiredItemsCleaner's rule, with 3 days
        List<Integer> expired = new ArrayList<>();
        for (RecentWatchedItem item : db.getRecentWatchedItems()) {
            // Row 1 expires because now ≥ (now − 4 days) + 3 days holds. Row 2 stays because (now
            // − 1 hour) + 3 days is still in the future.
            if (now >= item.timestamp + TimeUnit.DAYS.toMillis(3)) {
                expired.add(item.id);
            }
        }
        // Deletion goes by the id read back from the table, not by statId, so the rows must be
        // fetched before expiry is decided.
        db.deleteRecentWatchedItems(expired);

        List<RecentWatchedItem> left = db.getRecentWatchedItems();
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).statId);
    }
}
