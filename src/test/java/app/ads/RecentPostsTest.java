/*
 * Checks that the mub and muv recent-post tables keep one row per post, newest first. Three
 * watches (posts 1, 2, then 1 again) go into both tables through AppDatabase2. Each table is then
 * read through its paged data source factory with a query ordered by timestamp descending.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import androidx.paging.PositionalDataSource;
import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;

import app.main.core.data.local.room.dao.MuvPostRecentFactory;
import app.main.core.data.model.post.muv.MuvPostCategory;
import com.garlarex.app.db.AppDatabase;
import com.main.app.data.local.dao.mub.RecentPostDataSource;
import com.main.app.data.model.entity.mub.PostListItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recently watched lists show the latest watched post first, once, however often it was watched. */
@RunWith(RobolectricTestRunner.class)
public class RecentPostsTest {
    @Test
    public void rewatchedPostMovesToTheTopOfBothRecentLists() {
        AppDatabase2 db = new AppDatabase2(Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "recent.db").build());
        for (int id : new int[]{1, 2, 1}) {
            PostListItem item = new PostListItem();
            item.postId = id;
            // nanoTime gives each later watch a later value, so the second watch of post 1 is the
            // newest, and both tables get the same timestamp for a watch.
            item.timestamp = System.nanoTime();
            db.insertPostListItem(item);
            MuvPostCategory muv = new MuvPostCategory();
            muv.postId = id;
            muv.timestamp = item.timestamp;
            db.insertMuvPostCategory(muv);
        }
        // create() is cast to PositionalDataSource so that loadRange can read up to 10 rows
        // synchronously.
        List<PostListItem> mub = ((PositionalDataSource<PostListItem>) new RecentPostDataSource(db.database.recentPostDao(),
                RoomSQLiteQuery.acquire("SELECT * FROM mub_post_recent ORDER BY timestamp DESC", 0)).create()).loadRange(0, 10);
        List<MuvPostCategory> muv = ((PositionalDataSource<MuvPostCategory>) new MuvPostRecentFactory(db.database.muvPostRecentDao(),
                RoomSQLiteQuery.acquire("SELECT * FROM muv_post_recent ORDER BY timestamp DESC", 0)).create()).loadRange(0, 10);
        // Two rows rather than three means the rewatch replaced post 1's row instead of adding
        // one, and post 1 coming first reflects its newer timestamp.
        assertEquals(2, mub.size());
        assertEquals(1, mub.get(0).postId);
        assertEquals(2, muv.size());
        assertEquals(1, muv.get(0).postId);
    }
}
