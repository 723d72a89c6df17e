/*
 * Checks that PostRemovalTask, run directly on the test thread, deletes the posts of the module it
 * is given and keeps those of other modules, even when two modules share a post id.
 */
package app.mub.viewmodel;

import static org.junit.Assert.assertEquals;

import com.garlarex.app.MyApplication;
import com.garlarex.app.db.AppDatabase;
import com.main.app.data.local.entity.posts.MubPost;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A module refresh clears that module's posts (the task is handed the module id) and no other module's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PostRemovalTaskTest {
    private static MubPost post(int postId, int moduleId) {
        MubPost p = new MubPost();
        p.postId = postId;
        p.moduleId = moduleId;
        return p;
    }

    @Test
    public void removesOnlyTheGivenModulesPosts() {
        // Nulls the static database instance before the view model is built, so this test does not
        // reuse one from an earlier test.
        AppDatabase.instance = null;
        ModuleSyncViewModel vm = new ModuleSyncViewModel(RuntimeEnvironment.getApplication());
        // Post id 1 is stored under both modules 4 and 5, so removal must go by module and not by
        // post id; module 4 holds two rows, module 5 holds one.
        vm.repository.database.mubPostDao().insertAll(Arrays.asList(post(1, 4), post(1, 5), post(2, 4)));
        new PostRemovalTask(vm, 4).run();
        List<MubPost> left = vm.repository.database.mubPostDao().getPosts(10);
        // Of the three rows, only post 1 of module 5 should remain.
        assertEquals(1, left.size());
        assertEquals(5, left.get(0).moduleId);
    }
}
