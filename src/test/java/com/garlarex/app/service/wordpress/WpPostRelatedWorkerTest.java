package com.garlarex.app.service.wordpress;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.garlarex.app.MyApplication;
import com.garlarex.app.TestApp;
import com.garlarex.app.data.entity.WpPostEntity;
import com.garlarex.app.utils.PrefsHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which posts of the post's site count as related: its tags, never itself, and the modules' category filters. */
@RunWith(RobolectricTestRunner.class)
public class WpPostRelatedWorkerTest {
    private MyApplication app;

    @Before
    public void openPostOfTheVideoSite() {
        app = TestApp.pointAtServer();
        FirebaseRemoteConfig.setServerValue("api_wp_related_per_page", "10");
        PrefsHelper.saveModuleHost(app, PrefsHelper.getVideoModuleHost(app));
    }

    @After
    public void reset() {
        FirebaseRemoteConfig.setServerValue("api_wp_related_per_page", null);
    }

    /** The posts saved as related to post 101 (tags 11 and 12) when the worker asks with the given tags. */
    private Set<Integer> relatedTo101(String tags) {
        app.getDatabase().syncRelatedPosts();
        Data input = new Data.Builder().putInt("post_id", 101).putString("is_post_tags", tags).build();
        new WpPostRelatedWorker(app, new WorkerParameters(UUID.randomUUID(), input, Collections.emptySet())).doWork();
        Set<Integer> ids = new TreeSet<>();
        for (WpPostEntity post : app.getDatabase().database.wpPostDataSource().findAll()) {
            ids.add(post.postId);
        }
        return ids;
    }

    @Test
    public void relatedPostsShareATagAndLeaveOutThePostItself() {
        assertEquals(Set.of(102, 103, 106, 107), relatedTo101("11,12"));
    }

    @Test
    public void theModulesCategoryFiltersApplyOnlyWhenEveryModuleUsesThePostsSite() {
        // Post 106 is in category 9, which module_video_json excludes.
        assertEquals(Set.of(102, 103, 104, 105, 106, 107, 108), relatedTo101(""));
        String site = PrefsHelper.getVideoModuleHost(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("wp_mub_api_base_url", site)
                .putString("wp_muv_api_base_url", site).commit();
        assertEquals(Set.of(102, 103, 104, 105, 107, 108), relatedTo101(""));
        // The exclusion is left out when the post has tags.
        assertEquals(Set.of(103, 106), relatedTo101("11"));
    }
}
