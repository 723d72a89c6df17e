/*
 * Removes expired rows from four local tables in one background pass: the RecentWatchedItem,
 * SavedPostEntity, PostListItem and MuvPostCategory tables. The app database is reached through
 * the activity's application object, and one clock reading and one day limit are taken for the
 * whole pass. Each table is loaded whole, filtered in memory by its timestamp field, and then
 * cleared through a list of ids. The save tasks trigger it through cleanExpiredItems after each
 * insert.
 */
package app.background.tasks;

import app.ads.AppDatabase2;
import com.garlarex.app.ads.data.entity.RecentWatchedItem;
import app.main.core.data.model.post.muv.MuvPostCategory;
import com.main.app.data.model.entity.mub.PostListItem;
import app.ads.model.post.SavedPostEntity;

import com.garlarex.app.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the activity only to reach its application context; the work runs on whatever thread calls
 * run, which in PostBaseActivity is a fresh single-thread executor.
 */
public final class ExpiredItemsCleaner implements Runnable {
    public final PostBaseActivity activity;

    public ExpiredItemsCleaner(final PostBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PostBaseActivity act = activity;

        // Any exception stops the pass at that step, so tables after the failing one keep their
        // old rows until the next run.
        try {
            AppDatabase2 db = ((MyApplication) act.getApplicationContext()).getDatabase();
            // Read once so that every table is judged against the same instant.
            long currentTime = System.currentTimeMillis();

            // Entries older than this many days are removed (at least one day)
            long days = e.e.d.z.g_2.c().d("recent_watched_expire_days");
            // A value of 0 or below becomes 1; with 0 the test below would pass for every row and
            // empty all four tables.
            if (days < 1) days = 1;

            List<RecentWatchedItem> recentList = db.getRecentWatchedItems();
            // An empty table skips the delete call.
            if (!recentList.isEmpty()) {
                List<Integer> expiredRecentIds = new ArrayList<>();
                for (RecentWatchedItem item : recentList) {
                    // A row expires once its age reaches the limit: with days = 3 and timestamp T,
                    // it goes when now is at least T + 259,200,000 ms, and that exact instant
                    // already counts as expired.
                    if (currentTime >= item.timestamp + TimeUnit.DAYS.toMillis(days)) {
                        // Recent items are deleted by their id field, while the other three tables
                        // are deleted by postId.
                        expiredRecentIds.add(item.id);
                    }
                }
                db.deleteRecentWatchedItems(expiredRecentIds);
            }

            List<SavedPostEntity> savedList = db.getSavedPosts();
            if (!savedList.isEmpty()) {
                List<Integer> expiredSavedIds = new ArrayList<>();
                for (SavedPostEntity item : savedList) {
                    if (currentTime >= item.timestamp + TimeUnit.DAYS.toMillis(days)) {
                        expiredSavedIds.add(item.postId);
                    }
                }
                db.deleteSavedPosts(expiredSavedIds);
            }

            List<PostListItem> postsList = db.getPostListItems();
            if (!postsList.isEmpty()) {
                List<Integer> expiredPostsIds = new ArrayList<>();
                for (PostListItem item : postsList) {
                    if (currentTime >= item.timestamp + TimeUnit.DAYS.toMillis(days)) {
                        expiredPostsIds.add(item.postId);
                    }
                }
                db.deletePostListItems(expiredPostsIds);
            }

            List<MuvPostCategory> muvList = db.getMuvPostCategories();
            if (!muvList.isEmpty()) {
                List<Integer> expiredMuvIds = new ArrayList<>();
                for (MuvPostCategory item : muvList) {
                    if (currentTime >= item.timestamp + TimeUnit.DAYS.toMillis(days)) {
                        expiredMuvIds.add(item.postId);
                    }
                }
                db.deleteMuvPostCategories(expiredMuvIds);
            }

        } catch (Exception ignored) {
        }

    }

}
