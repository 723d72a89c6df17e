/*
 * Tests FeedSyncWorker.saveFeedItems directly on a Room database wrapped in AppDatabase2, without
 * running the worker's doWork. Each test gets a new database and worker from setUp, and entry()
 * builds unread entries of feed 7 whose date text follows their millis. The tests cover updating
 * by URL while keeping the row id, date and bookmark, dropping a new URL that repeats a stored
 * title and date, trimming to items_storage_limit, and keeping read marks.
 */
package com.garlarex.app.service.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.room.Room;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import app.ads.AppDatabase2;
import app.data.model.FeedEntry;
import com.garlarex.app.db.AppDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FeedSyncWorker's save path: entries are inserted or updated by URL, and storage is trimmed to its limit. */
@RunWith(RobolectricTestRunner.class)
public class FeedSyncWorkerTest {
    private Context ctx;
    private AppDatabase2 db;
    private FeedSyncWorker worker;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        db = new AppDatabase2(Room.databaseBuilder(ctx, AppDatabase.class, "feeds.db").build());
        // The worker has empty input data; only its save method is called.
        worker = new FeedSyncWorker(ctx, new WorkerParameters(UUID.randomUUID(), new Data.Builder().build(),
                Collections.emptySet()));
    }

    private static FeedEntry entry(String url, String title, long millis) {
        FeedEntry e = new FeedEntry();
        e.feedId = 7;
        e.url = url;
        e.title = title;
        // Entries with equal millis get equal date text, which the duplicate check below relies
        // on.
        e.date = "d" + millis;
        e.dateMillis = millis;
        e.isUnread = 1;
        return e;
    }

    @Test
    public void aKnownUrlIsUpdatedKeepingItsRowAndStateAndANewUrlIsInserted() {
        worker.saveFeedItems(db, Arrays.asList(entry("https://a/1", "One", 1000), entry("https://a/2", "Two", 2000)));
        FeedEntry stored = db.getEntryByUrl(7, "https://a/1");
        // The bookmark is set by URL before the second save, so the test can see whether an update
        // keeps it.
        db.updateFavorite(1, Collections.singletonList("https://a/1"));

        worker.saveFeedItems(db, Arrays.asList(entry("https://a/1", "One, edited", 5000),
                entry("https://a/3", "Three", 3000), entry("https://a/9", "Two", 2000)));

        // Three rows remain: a/1 updated, a/2 kept and a/3 inserted, while a/9 is dropped as a
        // copy of a/2.
        assertEquals(3, db.getEntryIds().size());
        assertNull("same title and date as a/2", db.getEntryByUrl("https://a/9"));
        FeedEntry updated = db.getEntryByUrl(7, "https://a/1");
        assertEquals(stored.id, updated.id);
        assertEquals("One, edited", updated.title);
        // The stored date stays at 1000 although the edited entry carries 5000.
        assertEquals(1000, updated.dateMillis);
        assertEquals(1, updated.isBookmarked);
    }

    @Test
    public void storageIsTrimmedToTheLimitKeepingBookmarksAndTheNewest() {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("items_storage_limit", 3).commit();
        worker.saveFeedItems(db, Collections.singletonList(entry("https://a/0", "Zero", 10)));
        // The oldest entry is bookmarked, so trimming must keep it despite its date.
        db.updateFavorite(1, Collections.singletonList("https://a/0"));

        worker.saveFeedItems(db, Arrays.asList(entry("https://a/1", "One", 100), entry("https://a/2", "Two", 200),
                entry("https://a/3", "Three", 300), entry("https://a/4", "Four", 400)));

        // Five entries against a limit of 3 leave bookmarked a/0 plus the two newest, a/4 and a/3;
        // a/1 and a/2 go.
        assertEquals(3, db.getEntryIds().size());
        assertEquals(1, db.getEntryByUrl("https://a/0").isBookmarked);
        assertEquals("Four", db.getEntryByUrl("https://a/4").title);
        assertEquals("Three", db.getEntryByUrl("https://a/3").title);
    }

    @Test
    public void readMarksSurviveASyncOfTheSameEntries() {
        worker.saveFeedItems(db, Arrays.asList(entry("https://a/1", "One", 1000), entry("https://a/2", "Two", 2000)));
        // a/1 is marked read before the same two entries are saved again.
        db.updateReadStatus(0, Collections.singletonList("https://a/1"));

        worker.saveFeedItems(db, Arrays.asList(entry("https://a/1", "One", 1000), entry("https://a/2", "Two", 2000)));

        assertEquals(0, db.getEntryByUrl("https://a/1").isUnread);
        assertEquals(1, db.getEntryByUrl("https://a/2").isUnread);
    }
}
