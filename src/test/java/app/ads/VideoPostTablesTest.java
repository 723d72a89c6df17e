/*
 * Exercises the saved-post, wp_post_related and video_post tables on a Room database opened for
 * each test and wrapped in AppDatabase2. It checks that a rewatch reorders the saved posts, and
 * that a later related page lists after an earlier one by save time. It also checks that a
 * LiveData paged list over video_post receives rows saved by the sync worker without being
 * rebuilt. The workers get minimal parameters, and their save methods are called directly rather
 * than run as work.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;
import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import app.ads.model.post.SavedPostEntity;
import com.garlarex.app.api.wordpress.model.Post;
import com.garlarex.app.data.entity.WpPostEntity;
import com.garlarex.app.db.AppDatabase;
import com.garlarex.app.service.wordpress.WpPostRelatedWorker;
import com.garlarex.app.service.wordpress.video.VideoPostSyncWorker;
import com.reader.app.data.local.db.video.VideoPostDataSourceFactory;
import com.reader.app.data.model.wordpress.video.PostEntity;

import news.reader.core.data.dao.wp.WpPostPagingSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class VideoPostTablesTest {
    private Context context;
    private AppDatabase2 db;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
        db = new AppDatabase2(Room.databaseBuilder(context, AppDatabase.class, "video-tables-test.db").build());
    }

    @After
    public void close() {
        db.database.getOpenHelper().close();
    }

    /** Recently watched is newest first, and watching a video again moves it to the top. */
    @Test
    public void rewatchedVideoMovesToTheTopOfRecent() throws Exception {
        for (int postId : new int[]{1, 2, 1}) {
            SavedPostEntity entity = new SavedPostEntity();
            entity.postId = postId;
            entity.timestamp = System.currentTimeMillis();
            db.insertSavedPost(entity);
            // The 5 ms pause keeps the millisecond timestamps of consecutive inserts apart, so the
            // second save of post 1 is strictly the newest.
            Thread.sleep(5);
        }
        List<Integer> ids = new ArrayList<>();
        for (SavedPostEntity e : db.getSavedPosts()) {
            ids.add(e.postId);
        }
        // Post 1 before post 2 shows that getSavedPosts returns newest first and that the rewatch
        // left a single row for post 1.
        assertEquals(List.of(1, 2), ids);
    }

    /** A load-more page of related posts lists after the page before it, though its posts are older. */
    @Test
    public void relatedLoadMorePageFollowsTheFirstPage() throws Exception {
        WpPostRelatedWorker worker = new WpPostRelatedWorker(context, params());
        worker.saveRelatedPosts(db, List.of(post(1, "2024-05-02T10:00:00")));
        // The pause makes the second page's save time later, so ORDER BY timestamp ASC puts it
        // second even though its post date is a day older.
        Thread.sleep(5);
        worker.saveRelatedPosts(db, List.of(post(2, "2024-05-01T10:00:00")));

        // The subquery excludes the post bound to the placeholder, here 99, which matches neither
        // row, so both rows come back ordered by save time and then by date.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM wp_post_related WHERE postId NOT IN (SELECT postId FROM wp_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC", 1);
        query.bindLong(1, 99);
        List<WpPostEntity> rows = ((PositionalDataSource<WpPostEntity>) new WpPostPagingSource(
                db.database.wpPostDataSource(), query).create()).loadRange(0, 10);
        assertEquals(1, rows.get(0).postId);
        assertEquals(2, rows.get(1).postId);
    }

    /** A module's paged list shows the page the sync worker saves without being rebuilt. */
    @Test
    public void moduleListRefreshesWhenTheSyncWorkerSaves() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT video_post.* FROM video_post LEFT JOIN video_module ON (video_post.video_module_id = video_module.id) WHERE (video_post.video_module_id = ?) ORDER BY video_post.timestamp ASC, video_post.date DESC", 1);
        query.bindLong(1, 3);
        LiveData<PagedList<PostEntity>> live = new LivePagedListBuilder<>(
                new VideoPostDataSourceFactory(db.database.videoPostDao(), query),
                new PagedList.Config(10, 5, true, 30, Integer.MAX_VALUE)).setFetchExecutor(Runnable::run).build();
        List<Integer> sizes = new ArrayList<>();
        live.observeForever(list -> sizes.add(list.size()));
        // Idling the main looper delivers the first, empty list, recorded as size 0.
        shadowOf(Looper.getMainLooper()).idle();

        new VideoPostSyncWorker(context, params()).savePosts(db, List.of(post(5, "2024-05-02T10:00:00")), 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Sizes 0 then 1 show that saving a row for module 3, the id bound in the query,
        // invalidated the data source and delivered a new list through the same LiveData.
        assertEquals(List.of(0, 1), sizes);
    }

    private static WorkerParameters params() {
        // Minimal worker parameters: a random id, empty input data and no tags.
        return new WorkerParameters(UUID.randomUUID(), new Data.Builder().build(), Collections.emptySet());
    }

    private static Post post(int id, String date) {
        Post post = new Post();
        post.id = id;
        post.date = date;
        post.link = "https://example.test/?p=" + id;
        post.format = "video";
        post.title = new Post.Title();
        post.title.rendered = "Post " + id;
        post.content = new Post.Content();
        post.content.rendered = "<p>Body " + id + "</p>";
        return post;
    }
}
