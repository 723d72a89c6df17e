/*
 * Checks the database the application builds on first start: the category, feed, video category,
 * mub module and muv category rows, plus one stored preference. All of them are expected to come
 * from the bundled assets, so the counts and values asserted here follow those assets.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.preference.PreferenceManager;

import app.common.core.database.entity.VideoCategory;
import com.garlarex.app.MyApplication;
import com.garlarex.app.ads.models.feeds.CategoryRef;
import com.garlarex.app.data.model.feed.FeedCategory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fresh install fills the category, feed and module tables from the bundled assets. */
@RunWith(RobolectricTestRunner.class)
public class SeedDatabaseTest {
    @Test
    public void freshInstallSeedsCategoriesFeedsAndModulesFromTheAssets() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        AppDatabase2 db = app.getDatabase();

        // The first category returned is expected to be News, and its feeds are the ones checked
        // next.
        List<FeedCategory> categories = db.getCategories();
        assertEquals(2, categories.size());
        assertEquals("News", categories.get(0).name);
        List<CategoryRef> news = db.getFeedsByCategory(categories.get(0).id);
        assertEquals(2, news.size());
        // isJson is an int flag; the second News feed is expected to be a JSON feed rather than
        // RSS.
        assertEquals(1, news.get(1).isJson);
        assertEquals(4, db.getAllFeeds().size());
        assertNotNull(db.getCategoryByUrl("https://deeplink.co2.fake"));

        List<VideoCategory> youtube = db.getVideoCategories("video_youtube");
        assertEquals(3, db.getVideoCategories("video_wordpress").size());
        // isChannel is also an int flag: the first youtube category is a channel and the second is
        // not.
        assertEquals(1, youtube.get(0).isChannel);
        assertEquals(0, youtube.get(1).isChannel);
        assertEquals(2, db.database.getMubModuleDao().getAll().size());
        assertEquals("42", db.getMuvCategories().get(1).uniqueId);
        // Seeding also writes the video API base URL to the default shared preferences; the empty
        // default makes a missing value fail the assertion.
        assertEquals("https://video.example.com/",
                PreferenceManager.getDefaultSharedPreferences(app).getString("wp_video_api_base_url", ""));
    }
}
