/*
 * Robolectric tests that opening a post in the player stores it as a MuvPostCategory row and drops
 * category rows older than the remote expiry, and that tearing down the player screen leaves a
 * RecentWatchedItem for the post. Both tests drive the screen through PlayerStreamTest's helpers.
 * They poll the database with TestApp.waitFor instead of checking once. The expiry is a remote
 * config server value, cleared after every test so it cannot carry into the next one.
 */
package app.background.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ads.AppDatabase2;
import app.main.core.data.model.post.muv.MuvPostCategory;
import com.garlarex.app.TestApp;
import com.garlarex.app.ads.data.entity.RecentWatchedItem;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostDetailActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Opening a post saves it to the recently watched list, whose rows expire; leaving the player records the view. */
@RunWith(RobolectricTestRunner.class)
public class RecentSaveTest {
    @After
    public void reset() {
        // Resets the expiry key after every test, including the test that never sets it.
        FirebaseRemoteConfig.setServerValue("recent_watched_expire_days", null);
    }

    /**
     * Scans every stored category row and returns the first one whose postId matches, or null when
     * none does; the wait condition relies on that null to see a row's removal.
     */
    private static MuvPostCategory find(AppDatabase2 db, int postId) {
        for (MuvPostCategory row : db.getMuvPostCategories()) {
            if (row.postId == postId) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void openingAPostSavesItWithItsBundleAndRowsPastTheExpiryGo() {
        AppDatabase2 db = TestApp.pointAtServer().getDatabase();
        FirebaseRemoteConfig.setServerValue("recent_watched_expire_days", "3");
        MuvPostCategory old = new MuvPostCategory();
        old.postId = 7;
        // Four days old against a three-day expiry, so opening any post should purge this row.
        old.timestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4);
        db.insertMuvPostCategory(old);

        PlayerStreamTest.open(301, PlayerStreamTest.STREAM);
        // Waits for both effects together: the row for 301 appearing and the stale row for 7 being
        // gone.
        assertTrue(TestApp.waitFor(() -> find(db, 301) != null && find(db, 7) == null));
        MuvPostCategory saved = find(db, 301);
        assertEquals("Night Harbor", saved.title);
        // The stream payload handed to open is stored on the row unchanged.
        assertEquals(PlayerStreamTest.STREAM, saved.xStreamData);
    }

    @Test
    public void leavingThePlayerRecordsTheViewOfThePost() {
        AppDatabase2 db = TestApp.pointAtServer().getDatabase();
        ActivityController<MuvPostDetailActivity> screen = PlayerStreamTest.start(302, PlayerStreamTest.STREAM);
        PlayerStreamTest.playing(screen.get());
        // Pauses, stops and destroys the screen in lifecycle order before looking for the recorded
        // view.
        screen.pause().stop().destroy();
        assertTrue(TestApp.waitFor(() -> {
            for (RecentWatchedItem row : db.getRecentWatchedItems()) {
                // The view is matched by statId against the post id 302.
                if (row.statId == 302) {
                    return true;
                }
            }
            return false;
        }));
    }
}
