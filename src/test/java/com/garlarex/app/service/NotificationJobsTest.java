/*
 * Tests how the app handles pushes given to OneSignal.postNotification while pointed at the local
 * test server. setUp points the app at the server through TestApp and switches the video module
 * on. Each test posts pushes with push(), then shown() waits for the work pool to empty, runs the
 * main looper and reads what the shadow NotificationManager holds. Preferences and the app
 * database are shared by all pushes within one test, so later pushes see earlier syncs and
 * switches.
 */
package com.garlarex.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garlarex.R;
import com.garlarex.app.MyApplication;
import com.garlarex.app.TestApp;
import com.garlarex.app.ui.activities.wordpress.YoutubeWpIFrameActivity;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pushes handed to the registered OneSignal handler, as a push arrives, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    private MyApplication app;
    private String base;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = TestApp.pointAtServer();
        base = TestApp.serverUrl();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // commit() writes at once, so the flag is stored before the first push's work can read
        // preferences.
        prefs().putBoolean("enable_video_module", true).commit();
    }

    private SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    private void push(String id, String launchUrl, List<OSNotification.ActionButton> actions) {
        // The push's own title and body carry its id, so a test can tell a plain notification
        // ("Push p1") from one filled from the server's post.
        OneSignal.postNotification(app, new OSNotification(id, "Push " + id, "Body " + id, launchUrl, null, null, actions));
    }

    /** Waits for the pushes' work to end, then returns what is shown. */
    private List<Notification> shown() {
        // waitFor gives up after 10 s, and assertTrue then fails the test rather than reading a
        // half-finished state; settle afterwards lets results posted to the main looper reach the
        // notification manager.
        assertTrue(TestApp.waitFor(() -> TestApp.workIdle(app)));
        TestApp.settle();
        return shadowOf(manager).getAllNotifications();
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into "null" instead of throwing, so assertEquals
        // reports the mismatch.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void aPushForAModulePostShowsThatPostAndItsTapOpensIt() {
        push("m1", base + "video/the-glass-orchard/", null);

        Notification n = shown().get(0);
        assertEquals("new_posts_channel_high", n.getChannelId());
        // A link to a module post is shown with the post's title from the server, not the push's
        // "Push m1".
        assertEquals("The Glass Orchard", text(n, Notification.EXTRA_TITLE));
        assertTrue(text(n, Notification.EXTRA_TEXT).length() > 10);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(YoutubeWpIFrameActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(102, tap.getBundleExtra("i_bundle").getInt("post_id"));
    }

    @Test
    public void aPushWithAnActionShowsAPlainNotificationWhoseActionOpensTheUrlAndCancelsIt() throws Exception {
        // Switching to localhost keeps the same server but gives the URL a host string that
        // differs from base.
        String url = base.replace("127.0.0.1", "localhost") + "wp/welcome/";
        push("p1", url, List.of(new OSNotification.ActionButton("Read")));

        Notification n = shown().get(0);
        assertEquals(app.getString(R.string.notification_channel_fcm_default), n.getChannelId());
        assertEquals("Push p1", text(n, Notification.EXTRA_TITLE));
        assertEquals("Body p1", text(n, Notification.EXTRA_TEXT));
        assertEquals("Read", n.actions[0].title.toString());

        // Firing the action's PendingIntent and settling must both start a VIEW of the URL and
        // remove the notification.
        n.actions[0].actionIntent.send();
        TestApp.settle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aPushWithoutLinkSyncsTheFeedsAndNotifiesTheNewEntries() {
        push("f1", null, null);
        Notification n = shown().get(0);
        int entries = app.getDatabase().getEntryIds().size();
        assertTrue(entries > 7);
        assertEquals("new_feeds_channel_high", n.getChannelId());
        assertEquals(app.getResources().getQuantityString(R.plurals.notification_new_posts, entries, entries),
                text(n, Notification.EXTRA_TITLE));
        // The summary counts entries beyond seven: with 10 stored entries it is more_plus
        // formatted with 3.
        assertEquals(app.getString(R.string.more_plus, entries - 7), text(n, Notification.EXTRA_SUMMARY_TEXT));

        // One entry gone from storage comes back as the one new entry of the next sync.
        String title = app.getDatabase().getEntryById(app.getDatabase().getEntryIds().get(0)).title;
        // Deleting the first stored entry makes the next sync fetch it again as the only new
        // entry, so the title uses quantity 1 and the text is that entry's title.
        app.getDatabase().deleteEntriesByIds(app.getDatabase().getEntryIds().subList(0, 1));
        push("f2", null, null);
        n = shown().get(0);
        assertEquals(app.getResources().getQuantityString(R.plurals.notification_new_posts, 1, 1),
                text(n, Notification.EXTRA_TITLE));
        assertEquals(title, text(n, Notification.EXTRA_TEXT));
    }

    @Test
    public void aModulePushToAPageWithoutPostIdFallsBackToThePlainNotification() {
        push("m2", base + "embed/quiet-signals", null);
        // With no post id behind the page, the push's own title is shown.
        assertEquals("Push m2", text(shown().get(0), Notification.EXTRA_TITLE));
    }

    @Test
    public void nothingIsShownForAnExcludedCategoryOrWithNotificationsSwitchedOff() {
        push("m3", base + "video/night-harbor-trailer/", null);
        assertTrue(shown().isEmpty());

        // With notifications switched off, none of the module, action or link-less pushes shows
        // anything, yet the link-less one still syncs and stores entries.
        prefs().putBoolean("enable_notifications", false).commit();
        push("m4", base + "video/the-glass-orchard/", null);
        push("p2", base.replace("127.0.0.1", "localhost"), List.of(new OSNotification.ActionButton("Read")));
        push("f3", null, null);
        assertTrue(shown().isEmpty());
        assertTrue(app.getDatabase().getEntryIds().size() > 0);
    }
}
