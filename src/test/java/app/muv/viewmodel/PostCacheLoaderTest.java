/*
 * Checks that PostCacheLoader, given a view model whose related-post table is empty, copies a
 * stored module post into that table with its id, title, video URL and iframe flag unchanged. The
 * loader is run directly on the test thread, and the result is read back through the related-post
 * DAO.
 */
package app.muv.viewmodel;

import static org.junit.Assert.assertEquals;

import com.garlarex.app.MyApplication;
import com.garlarex.app.db.AppDatabase;
import com.garlarex.app.model.muv.MuvPostItem;
import com.main.app.data.model.posts.muv.MuvPostRow;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An empty related list is seeded with the stored module posts, field for field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PostCacheLoaderTest {
    @Test
    public void seedsEmptyRelatedListFromModulePosts() {
        // Nulls the static database instance before building the view model, so the related list
        // starts empty for this test.
        AppDatabase.instance = null;
        RelatedPostsViewModel vm = new RelatedPostsViewModel(RuntimeEnvironment.getApplication());
        MuvPostRow row = new MuvPostRow();
        row.postId = 5;
        row.title = "Five";
        row.videoUrl = "https://v.example/5";
        // A non-zero iframe flag, so the copy is checked for more than the int default of 0.
        row.isIframe = 1;
        row.moduleId = 2;
        vm.repository.database.muvPostDao().insert(row);
        new PostCacheLoader(vm).run();
        List<MuvPostItem> related = vm.repository.database.getRelatedPostDao().findAll();
        // Exactly one related row is expected: the single stored module post.
        assertEquals(1, related.size());
        assertEquals(5, related.get(0).postId);
        assertEquals("Five", related.get(0).title);
        assertEquals("https://v.example/5", related.get(0).videoUrl);
        assertEquals(1, related.get(0).isIframe);
    }
}
