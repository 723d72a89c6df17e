/*
 * Checks that MuvPostSyncWorker.savePosts writes a page of posts into Room under the given module
 * id, and that a paged list already open on that module is invalidated by the write. The test
 * builds the module list query with module 3 bound and takes one data source from the factory
 * before saving. After saving, it takes a fresh source and reads the stored rows back in the
 * query's order.
 */
package com.garlarex.app.service.wordpress.muv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.paging.DataSource;
import androidx.paging.PositionalDataSource;
import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import app.ads.AppDatabase2;
import com.garlarex.app.api.wordpress.model.Post;
import com.garlarex.app.db.AppDatabase;
import com.google.gson.Gson;
import com.main.app.data.db.dao.muv.MuvPostDataSourceFactory;
import com.main.app.data.model.posts.muv.MuvPostRow;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A synced page lands in the module's paged list in the order the site sent it, and the open list reloads. */
@RunWith(RobolectricTestRunner.class)
public class MuvPostSyncWorkerTest {
    /**
     * Builds a Post through Gson from a JSON string, so only id, date, rendered title and rendered
     * content are set. The content goes through toJson so its quotes and angle brackets are
     * escaped inside the JSON. For example, post(1, ...) gets the title "P1".
     */
    private static Post post(int id, String date, String content) {
        return new Gson().fromJson("{\"id\":" + id + ",\"date\":\"" + date + "\",\"title\":{\"rendered\":\"P" + id
                + "\"},\"content\":{\"rendered\":" + new Gson().toJson(content) + "}}", Post.class);
    }

    @Test
    public void savedPageIsListedNewestFirstAndRefreshesTheOpenList() {
        Context ctx = RuntimeEnvironment.getApplication();
        AppDatabase2 db = new AppDatabase2(Room.databaseBuilder(ctx, AppDatabase.class, "muv.db").build());
        // the list query MuvListFragment builds
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT muv_post.* FROM muv_post LEFT JOIN muv_module ON "
                + "(muv_post.muv_module_id = muv_module.id) WHERE (muv_post.muv_module_id = ?) "
                + "ORDER BY muv_post.timestamp ASC, muv_post.date DESC", 1);
        // Binds the only placeholder, the module id, to 3, the same id later passed to savePosts,
        // so the query reads exactly the saved rows.
        query.bindLong(1, 3);
        MuvPostDataSourceFactory factory = new MuvPostDataSourceFactory(db.database.muvPostDao(), query);
        // Created before the save so the test can check afterwards that the write invalidated a
        // source already handed out.
        DataSource<Integer, MuvPostRow> open = factory.create();

        // Content carrying a script block with an iframe_src; the isIframe assertion below expects
        // the worker to flag such a post.
        String iframe = "<script type=\"application/json\" id=\"x_stream_data\">"
                + "{\"x_data\":{\"iframe_src\":\"https://v.example/1\"}}</script><p>text</p>";
        // Newest first, as a site page comes: id 2 dated March ahead of id 1 dated January.
        List<Post> page = Arrays.asList(post(2, "2024-03-01T10:00:00", iframe), post(1, "2024-01-01T10:00:00", "<p>old</p>"));
        new MuvPostSyncWorker(ctx, new WorkerParameters(UUID.randomUUID(), new Data.Builder().build(),
                Collections.emptySet())).savePosts(db, page, 3);

        // Room invalidates sources over tables it sees written, so a list left open on screen
        // would reload.
        assertTrue(open.isInvalid());
        // A new source is needed since the old one is invalid. The cast gives direct access to
        // loadRange, which reads up to ten rows from position 0.
        List<MuvPostRow> rows = ((PositionalDataSource<MuvPostRow>) factory.create()).loadRange(0, 10);
        // The query sorts by timestamp ascending first. Id 2 leading therefore shows the worker
        // gave the page's first post the smaller timestamp, keeping the site's order.
        assertEquals(2, rows.get(0).postId);
        assertEquals(1, rows.get(0).isIframe);
        assertEquals(3, rows.get(0).moduleId);
        assertEquals(1, rows.get(1).postId);
        // The stored timestamp is later than the post's own date, so it is not copied from the
        // publication date.
        assertTrue(rows.get(1).timestamp > rows.get(1).dateMillis);
    }
}
