/*
 * Drives MuvPostDetailActivity under Robolectric with stream-data JSON. It checks which URL the
 * player starts, how subtitles are filtered and ordered, what the quality menu lists, and that a
 * refresh after a failed fetch plays with its subtitles. The stored default_stream_quality
 * preference wins over the Firebase Remote Config value, and with neither one set the stream_url
 * plays. The @After hook clears both, so one test's quality choice does not carry into the next.
 */
package app.background.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.garlarex.R;
import com.garlarex.app.TestApp;
import com.garlarex.app.model.streaming.XSubtitle;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostDetailActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/** Which stream the player starts from a post's stream data, and the subtitles and qualities it offers. */
@RunWith(RobolectricTestRunner.class)
public class PlayerStreamTest {
    /**
     * Two direct sources (1080p listed before 720p) and four subtitle entries: French and English
     * with both fields, one with only an address and one with only a language. This lets both the
     * filtering and the ordering be checked.
     */
    static final String STREAM = "{\"stream_url\":\"http://h/live.m3u8\",\"x_data\":{\"direct_src\":["
            + "{\"url\":\"http://h/1080.mp4\",\"quality\":\"1080p\"},{\"url\":\"http://h/720.mp4\",\"quality\":\"720p\"}],"
            + "\"x_subtitle\":[{\"sub_url\":\"http://h/fr.vtt\",\"sub_language\":\"French\"},{\"sub_url\":\"http://h/xx.vtt\"},{\"sub_language\":\"German\"},"
            + "{\"sub_url\":\"http://h/en.vtt\",\"sub_language\":\"English\"}]}}";

    /** Opens a post on a player screen (muv's), as the post lists do. */
    static ActivityController<MuvPostDetailActivity> start(int postId, String streamData) {
        Bundle post = new Bundle();
        post.putInt("post_id", postId);
        post.putString("title", "Night Harbor");
        post.putString("x_stream_data", streamData);
        // pointAtServer is called before the activity is built, so the screen's setup already sees
        // it.
        TestApp.pointAtServer();
        return Robolectric.buildActivity(MuvPostDetailActivity.class, new Intent().putExtra("i_bundle", post)).setup();
    }

    static PlayerActivity open(int postId, String streamData) {
        // The controller's activity is returned as a PlayerActivity, which MuvPostDetailActivity
        // must extend for this to compile.
        return start(postId, streamData).get();
    }

    static String playing(PlayerActivity player) {
        // Fails the test unless a player exists and is playing within the wait; otherwise it
        // returns the URI of the current media item.
        assertTrue(TestApp.waitFor(() -> player.player != null && player.player.isPlaying()));
        return String.valueOf(player.player.getCurrentMediaItem().playbackProperties.uri);
    }

    private static void storeQuality(String quality) {
        // commit, not apply, writes the preference synchronously, so the next activity opened
        // already reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("default_stream_quality", quality).commit();
    }

    @After
    public void reset() {
        // Null clears the remote value, and an empty stored quality counts as no stored choice,
        // which the first assertion of each test relies on.
        FirebaseRemoteConfig.setServerValue("default_stream_quality", null);
        storeQuality("");
    }

    @Test
    public void theStoredQualityWinsOverTheRemoteOneAndWithNeitherTheStreamUrlPlays() {
        // With no quality set, stream_url plays. The remote "1080" then picks the 1080p source,
        // and the stored "720" overrides the remote "1080".
        assertEquals("http://h/live.m3u8", playing(open(101, STREAM)));
        FirebaseRemoteConfig.setServerValue("default_stream_quality", "1080");
        assertEquals("http://h/1080.mp4", playing(open(101, STREAM)));
        storeQuality("720");
        assertEquals("http://h/720.mp4", playing(open(101, STREAM)));
    }

    @Test
    public void subtitlesWithAnAddressComeByLanguageAndTheQualityListPlaysThePickedStream() {
        PlayerActivity player = open(101, STREAM);
        playing(player);
        // Of the four entries, the German one without sub_url is dropped. English comes before
        // French even though French is listed first.
        List<String> languages = new ArrayList<>();
        for (XSubtitle subtitle : player.subtitles) {
            languages.add(subtitle.subLanguage);
        }
        // one without a language name comes after the named ones
        assertEquals(Arrays.asList("English", "French", null), languages);

        player.findViewById(R.id.player_quality).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        List<String> qualities = new ArrayList<>();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            qualities.add(String.valueOf(menu.getMenu().getItem(i).getTitle()));
        }
        // Auto comes first, then the qualities ascending without the p suffix, although the source
        // lists 1080p first; so index 2 is 1080.
        assertEquals(List.of("Auto", "720", "1080"), qualities);
        MenuItem item = menu.getMenu().getItem(2);
        // Calling the listener directly stands in for a tap on the menu item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        // The switch to the 1080p source's URL happens asynchronously, hence the wait.
        assertTrue(TestApp.waitFor(() -> "http://h/1080.mp4".equals(String.valueOf(player.player.getCurrentMediaItem().playbackProperties.uri))));
    }

    @Test
    public void aStreamPulledAgainBeforeItPlayedPlaysWithItsSubtitles() {
        // An address the stream fetch cannot read, so that nothing plays until the user pulls to refresh.
        PlayerActivity player = open(101, "{\"stream_url\":\"http://h/live.m3u8?token=a|b\",\"x_data\":{\"x_subtitle\":["
                + "{\"sub_url\":\"http://h/fr.vtt\",\"sub_language\":\"French\"},{\"sub_url\":\"http://h/en.vtt\",\"sub_language\":\"English\"}]}}");
        // settle lets the first fetch run its course; with the unreadable address, no player is
        // created.
        TestApp.settle();
        assertNull(player.player);
        // onRefresh retries the same stream data, and this time the stream_url, pipe included,
        // becomes the media item's URI.
        player.onRefresh();
        assertEquals("http://h/live.m3u8?token=a|b", playing(player));
        List<String> tracks = new ArrayList<>();
        for (MediaItem.Subtitle subtitle : player.player.getCurrentMediaItem().playbackProperties.subtitles) {
            tracks.add(String.valueOf(subtitle.uri));
        }
        // The subtitle tracks attached to the media item follow language order too: English before
        // French, though French was given first.
        assertEquals(List.of("http://h/en.vtt", "http://h/fr.vtt"), tracks);
    }
}
