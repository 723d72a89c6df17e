/*
 * Drives DeepLinkActivity with ACTION_VIEW intents against the local server TestApp points the app
 * at, and checks which screen it starts once it has finished. Each case builds the activity, waits
 * for it to finish, and inspects the next started intent: its component, the post_id in the
 * i_bundle extra and the is_go_home flag. The mub module config put into Remote Config is cleared
 * after each test so later tests don't see it.
 */
package com.garlarex.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.garlarex.R;
import com.garlarex.app.MyApplication;
import com.garlarex.app.StartActivity;
import com.garlarex.app.TestApp;
import com.garlarex.app.ui.activities.feed.EntryDetailActivity;
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.WpPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.WpPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.YoutubeWpIFrameActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** A VIEW link opens DeepLinkActivity, which resolves it against the stand-in server and opens what it finds. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    private MyApplication app;
    private String base;

    @Before
    public void setUp() {
        // pointAtServer returns the application set up against the local server; serverUrl is that
        // server's base, used to build every link here.
        app = TestApp.pointAtServer();
        base = TestApp.serverUrl();
    }

    @After
    public void reset() {
        FirebaseRemoteConfig.setServerValue("module_mub_json", null);
    }

    /** Opens the link as Android does and returns the screen DeepLinkActivity started once it finished. */
    private Intent open(String link) {
        // setup() runs create, start and resume, so the lookup begins just as on a real VIEW
        // launch.
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // The progress view must show while the link is being resolved, before the activity
        // finishes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        // The activity finishes itself once it has started its target; the assertion fails if that
        // never happens in the wait.
        assertTrue(TestApp.waitFor(activity::isFinishing));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, int postId, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(postId, intent.getBundleExtra("i_bundle").getInt("post_id"));
        // Every post this helper checks is opened with is_go_home set to true.
        assertTrue(intent.getBooleanExtra("is_go_home", false));
    }

    @Test
    public void linkToAConfiguredSiteOpensThePostInTheScreenOfItsKind() {
        // The mub site (its setting and module config) under another host name than the others, so that only the
        // mub host holds the link's host.
        String site = base.replace("127.0.0.1", "localhost"), mub = site + "mub/";
        // Copies only the mub module config the server publishes for this host name, so the mub
        // site is the configured one for this link.
        FirebaseRemoteConfig.setServerValue("module_mub_json", StandInServer.remoteConfig(site).get("module_mub_json"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("wp_mub_api_base_url", mub).commit();

        assertOpens(YoutubeWpIFrameActivity.class, 203, open(mub + "market-day-replay/"));
        // Opening a mub post also makes the mub site the current wp_api_base_url.
        assertEquals(mub, PreferenceManager.getDefaultSharedPreferences(app).getString("wp_api_base_url", ""));
    }

    @Test
    public void linkToAnotherSiteStoresThePostAsAFeedEntryAndOpensIt() {
        // siteAt gives a site URL on the given host and path; no module is configured for this
        // host, so the post goes the feed-entry way.
        Intent intent = open(TestApp.siteAt("daily.example", "feeds/daily") + "bridge-reopens/");

        assertEquals(EntryDetailActivity.class.getName(), intent.getComponent().getClassName());
        Bundle entry = intent.getBundleExtra("i_bundle");
        assertEquals(501, entry.getInt("post_id"));
        // The entry id in the bundle points at a row really written to the database, carrying the
        // page's title.
        assertEquals("The old bridge reopens", app.getDatabase().getEntryById(entry.getInt("entry_id")).title);
    }

    @Test
    public void aLinkThatResolvesToNoPostGoesHome() {
        // No post resolves for this slug, so the start screen is opened instead.
        Intent intent = open(base + "video/no-such-post/");
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void anIdInTheLinkSkipsThePageAndEachKindOfPostGetsItsScreen() {
        // With &xpId= in the link, the id after it picks the post, so the page path before it is
        // never looked up.
        String page = base + "video/not-a-page/&xpId=";
        assertOpens(PostDetailActivity.class, 104, open(page + 104));
        assertOpens(WpPostDetailActivity.class, 101, open(page + 101));
        assertOpens(WpPostIFrameActivity.class, 103, open(page + 103));
        // A premium video, for a user without premium, opens in the post screen rather than the player.
        assertOpens(PostDetailActivity.class, 105, open(page + 105));
    }
}
