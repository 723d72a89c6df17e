/*
 * Drives the Video module end to end under Robolectric against the server TestApp points at.
 * start() takes the database and turns the module on before each test. launch() follows the
 * launcher to the main screen and waits for the video module config, and openVideo() taps the
 * drawer entry to reach VideoTabsFragment. Tests reach list pages through page(), rows through
 * row(), and related lists through related() and ids(). They switch the video site path with
 * videoSite(), and reset() clears every flag in FLAGS and the cached VideoApi after each test.
 */
package app.ui.video.context2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppDatabase2;
import app.common.core.database.entity.VideoCategory;
import app.news.core.api.wordpress.video.VideoApi;
import app.news.core.ui.screen.youtube.YoutubeVideoFragment;
import app.ui.postdetail.PremiumDialogFragment;
import app.ui.postdetail.VideoPostDetailFragment;
import com.garlarex.R;
import com.garlarex.app.StartActivity;
import com.garlarex.app.TestApp;
import com.garlarex.app.ui.activities.MainActivity;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.video.YoutubeIFrameActivity;
import com.garlarex.app.ui.adapters.FeedItemAdapter;
import com.garlarex.app.utils.PrefsHelper;
import com.google.android.exoplayer2.MediaItem;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mopub.nativeads.MoPubRecyclerAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

/** The Video module's jobs as a user runs them from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class VideoModuleTest {
    /**
     * Unique id of the YouTube channel's kind row. Tests read, rename and delete that row through
     * the db.
     */
    private static final String CHANNEL = "UCsT4ndInHarb0rF1lms00Aq";
    /**
     * Remote-config keys cleared after every test. The menu test first switches all of them on.
     */
    private static final String[] FLAGS = {"app_contact_email", "show_native_wp_post_list", "show_banner_rectangle_wp_post_detail",
            "show_interstitial_main_activity", "show_banner_wp_post_detail"};
    private AppDatabase2 db;

    /**
     * Runs before each test, so the database is set and the module is enabled before any activity
     * is built.
     */
    @Before
    public void start() {
        db = TestApp.pointAtServer().getDatabase();
        prefs().putBoolean("enable_video_module", true).commit();
    }

    @After
    public void reset() {
        for (String key : FLAGS) {
            FirebaseRemoteConfig.setServerValue(key, null);
        }
        // Dropping the cached VideoApi means the next test builds its own instance rather than
        // reusing one bound to a URL a test changed.
        VideoApi.instance = null;
    }

    private static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit();
    }

    /**
     * Points the video site at path on the test server and drops the cached VideoApi so the new
     * URL is used. In these tests "gone/" leads to the error views and "video/" serves the posts.
     */
    private static void videoSite(String path) {
        prefs().putString("wp_video_api_base_url", TestApp.serverUrl() + path).commit();
        VideoApi.instance = null;
    }

    /** Launcher, main screen, once the server's video module config is in the module table. */
    private static Activity launch() {
        Activity main = TestApp.follow(Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        // A non-empty video json version, read through PrefsHelper, shows the server's video
        // module config has been stored.
        assertTrue(TestApp.waitFor(() -> !PrefsHelper.getVideoJsonVersion(main).isEmpty()));
        return main;
    }

    private static VideoTabsFragment openVideo() {
        return openVideo(launch());
    }

    /** The drawer item "Video". */
    private static VideoTabsFragment openVideo(Activity main) {
        // Unlike the text search in the other module test, this find() ignores visibility. If no
        // "Video" label exists it returns null and tap() throws.
        tap(find(main.findViewById(R.id.nav_view), "Video"));
        // The tabs fragment is found by the tag "frag" plus the nav item's id, so it is null if no
        // fragment carries that tag.
        return (VideoTabsFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("frag" + R.id.nav_video);
    }

    /** The view under root that shows text, or null. */
    private static TextView find(View view, String text) {
        // Returns the first TextView in depth-first order whose characters equal text, whether or
        // not it is shown.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        TextView found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static Fragment page(VideoTabsFragment tabs, int position) {
        // Indexes the adapter's fragment list by position; unlike the Muv helper, it does not use
        // the pager's current item.
        return ((VideoTabsFragment.TabsAdapter) tabs.viewPager.getAdapter()).fragments.get(position);
    }

    private static int rows(RecyclerView list) {
        // Returns zero until an adapter is set, so waits can poll a list before it is set up.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first so the row gets laid out. findViewByPosition returns null for a position
        // that is not laid out.
        list.scrollToPosition(position);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void tap(View view) {
        view.performClick();
        TestApp.settle();
    }

    /** The first tab's two pages (all in view): 108 web iframe, 107 native, 105 premium, 104, 103, 102, 101. */
    private static VideoListFragment latest(VideoTabsFragment tabs) {
        VideoListFragment latest = (VideoListFragment) page(tabs, 0);
        // Seven rows means both pages have loaded.
        assertTrue(TestApp.waitFor(() -> rows(latest.listView) == 7));
        return latest;
    }

    /** Taps "Northern Line" (107); its related videos share its tags 12 or 14: 105, 102, 101. */
    private static RelatedVideoFragment2 openNorthernLine(VideoTabsFragment tabs) {
        // Row 1 is Northern Line. The detail screen is then expected to show its three related
        // videos.
        tap(row(latest(tabs).listView, 1));
        VideoPostDetailActivity detail = (VideoPostDetailActivity) TestApp.follow(tabs.getActivity());
        return related(detail, 3);
    }

    private static RelatedVideoFragment2 related(VideoPostDetailActivity detail, int count) {
        // The related list lives in the fragment tagged "post_video_detail_fragment". The wait
        // needs both the adapter and exactly count rows.
        RelatedVideoFragment2 related = (RelatedVideoFragment2) detail.getSupportFragmentManager()
                .findFragmentByTag("post_video_detail_fragment");
        assertTrue(TestApp.waitFor(() -> related.adapter != null && rows(related.relatedList) == count));
        return related;
    }

    /**
     * Reads post ids in adapter order through d.a(i). The parameter type accepts both related
     * fragment classes used here.
     */
    private static List<Integer> ids(VideoPostDetailFragment related) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rows(related.relatedList); i++) {
            ids.add(((FeedItemAdapter) related.relatedList.getAdapter()).d.a(i).postId);
        }
        return ids;
    }

    private void dropKind(String uniqueId) {
        // Deletes that kind's row from video_module, binding uniqueId as the SQL parameter.
        db.database.youtubeKindDao().execute("DELETE FROM video_module WHERE unique_id = ?", uniqueId);
    }

    private static int res(Drawable drawable) {
        // The resource id the drawable was created from, so favourite icons can be compared by
        // resource.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void tabsFollowTheModulesTheirVersionAndTheYoutubeUrlAndKindTitlesAreFetched() {
        Activity main = launch();
        VideoCategory channel = db.getKindById(CHANNEL);
        // The channel row is renamed locally, so the later wait for "Harbor Films" shows the title
        // was fetched again on opening.
        channel.title = "Old name";
        db.database.youtubeKindDao().updateAll(List.of(channel));

        VideoTabsFragment tabs = openVideo(main);
        assertEquals(6, tabs.tabLayout.getTabCount());
        assertTrue(TestApp.waitFor(() -> "Harbor Films".equals(db.getKindById(CHANNEL).title)));

        dropKind("PLs7andInBehindTheScenes00000001");
        // Dropping a kind changes nothing until the json version is raised to "2". The tabs then
        // rebuild to five, and the channel tab keeps its fetched title.
        prefs().putString("module_video_json_version", "2").commit();
        assertTrue(TestApp.waitFor(() -> tabs.tabLayout.getTabCount() == 5 && find(tabs.tabLayout, "Harbor Films") != null));
        dropKind(CHANNEL);
        // With the channel row gone, changing only the YouTube base URL, with no new version, is
        // expected to rebuild the tabs to four.
        prefs().putString("youtube_api_base_url", TestApp.serverUrl() + "v4/").commit();
        assertTrue(TestApp.waitFor(() -> tabs.tabLayout.getTabCount() == 4));
    }

    @Test
    public void wordpressTabShowsTheErrorRetriesPagesToTheEndAndRefreshes() {
        Activity main = launch();
        // Set after launch but before the tab opens, so the first tab's fetch fails and shows the
        // error view.
        videoSite("gone/");
        VideoTabsFragment tabs = openVideo(main);
        VideoListFragment latest = (VideoListFragment) page(tabs, 0);
        assertTrue(TestApp.waitFor(() -> latest.errorView.isShown()));
        assertNotNull(find(latest.errorView, latest.getString(R.string.error)));

        videoSite("video/");
        tap(latest.errorView.findViewById(R.id.retry_btn));
        latest(tabs);
        // Module id from the fragment's arguments, which keys the per-module sync and page prefs.
        int module = latest.arguments.getInt("module_id");
        assertTrue(TestApp.waitFor(() -> !PrefsHelper.isVideoSyncing(latest.getContext(), module)));
        // Page 2 after the two pages of seven posts loaded.
        assertEquals(2, PrefsHelper.getVideoPageNumber(latest.getContext(), module));
        // Timestamp of the first stored post before the refresh. The wait below needs a newer one,
        // showing the rows were stored again.
        long synced = db.database.videoPostDao().getAll().get(0).timestamp;
        latest.onRefresh();
        assertTrue(TestApp.waitFor(() -> rows(latest.listView) == 7
                && db.database.videoPostDao().getAll().get(0).timestamp > synced));
        // A second of main-looper time passes before the field e is read, and it must be false by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(latest.swipeRefreshLayout.e);
    }

    @Test
    public void youtubeTabListsTheChannelsVideosNewestFirstAndPlaysOne() {
        VideoTabsFragment tabs = openVideo();
        tap(find(tabs.tabLayout, "Harbor Films"));
        // Page index 3 is the channel's tab, the one just tapped.
        YoutubeVideoFragment channel = (YoutubeVideoFragment) page(tabs, 3);
        assertTrue(TestApp.waitFor(() -> channel.listView != null && rows(channel.listView) == 5));
        // Newest first: the channel's first row is its teaser.
        assertEquals("Winter Orchard - Teaser", channel.adapter.d.a(0).title);

        tap(row(channel.listView, 0));
        YoutubeIFrameActivity player = (YoutubeIFrameActivity) TestApp.follow(tabs.getActivity());
        assertEquals("https://www.youtube.com/embed/L0vB9tS4fQn", player.videoUrl);
        // The player screen's related list is in the fragment tagged
        // "youtube_video_iframe_fragment", and only needs to be non-empty.
        RelatedVideoFragment related = (RelatedVideoFragment) player.getSupportFragmentManager().findFragmentByTag("youtube_video_iframe_fragment");
        assertTrue(TestApp.waitFor(() -> related.adapter != null && rows(related.relatedList) > 0));
    }

    @Test
    public void searchListsLoadsMoreReplacesOldResultsRetriesAndSaysWhenNothingIsFound() {
        Activity main = openVideo().getActivity();
        shadowOf(main).clickMenuItem(R.id.action_search);
        Activity search = TestApp.follow(main);
        // The search box is the action view of the search item in the screen's options menu.
        SearchView box = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.action_search_view).getActionView();
        RecyclerView results = search.findViewById(R.id.rvVideoList);
        View notFound = search.findViewById(R.id.result_not_found);

        box.setQuery("a", true);
        // Five results is the first page. Scrolling to row 4, the last, triggers the next page.
        assertTrue(TestApp.waitFor(() -> rows(results) == 5));
        row(results, 4);
        assertTrue(TestApp.waitFor(() -> rows(results) > 5));
        // the end of the list asks for one more page; a load-more still running when the next search resets the
        // page would fetch page 2 of "a" into its results
        TestApp.settle();
        // Waits for all search work to finish before the next query, so no page of "a" can land in
        // later results.
        assertTrue(TestApp.waitFor(() -> TestApp.workIdle(search)));
        box.setQuery("kitchen", true);
        assertTrue(TestApp.waitFor(() -> rows(results) == 1));
        box.setQuery("zzzz", true);
        // A query with no match empties the list and shows the not-found view with its message.
        assertTrue(TestApp.waitFor(() -> notFound.isShown() && rows(results) == 0));
        assertNotNull(find(notFound, search.getString(R.string.search_no_results)));

        videoSite("gone/");
        box.setQuery("night", true);
        // A failing query shows the retry button inside the not-found view.
        assertTrue(TestApp.waitFor(() -> notFound.findViewById(R.id.retry_btn).isShown()));
        videoSite("video/");
        tap(notFound.findViewById(R.id.retry_btn));
        assertTrue(TestApp.waitFor(() -> rows(results) > 0 && !notFound.isShown()));

        // a query asked while the last one is still waiting to be fetched replaces it
        CountDownLatch busy = TestApp.holdWork(search);
        box.setQuery("a", true);
        box.setQuery("kitchen", true);
        busy.countDown();
        assertTrue(TestApp.waitFor(() -> TestApp.workIdle(search)));
        TestApp.settle();
        // Only the query sent last must decide the list: the single "kitchen" result.
        assertEquals(1, rows(results));
    }

    @Test
    public void postsOpenByKindWithRelatedVideosBelowThemBehindThePremiumGate() {
        VideoTabsFragment tabs = openVideo();
        VideoListFragment latest = latest(tabs);
        Activity main = tabs.getActivity();
        // Row 2 is the premium post 105. It opens the premium dialog and starts no activity.
        tap(row(latest.listView, 2));
        assertNotNull(latest.n().findFragmentByTag(PremiumDialogFragment.TAG));
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(row(latest.listView, 0));
        // Row 0, post 108, opens the web iframe screen.
        assertEquals(VideoPostIFrameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RelatedVideoFragment2 related = openNorthernLine(tabs);
        VideoPostDetailActivity detail = (VideoPostDetailActivity) related.getActivity();
        // Related videos of Northern Line in adapter order.
        assertEquals(List.of(105, 102, 101), ids(related));
        tap(row(related.relatedList, 0));
        // Row 0 of the related list is premium 105, so the dialog opens again.
        assertNotNull(related.n().findFragmentByTag(PremiumDialogFragment.TAG));
        tap(row(related.relatedList, 2));
        // Row 2, post 101, loads in place on the same detail screen.
        assertEquals(101, detail.extras.getInt("post_id"));
        RelatedVideoFragment2 again = related(detail, 4);
        // Post 101's own related list has four rows and leaves out 101 itself.
        assertTrue(ids(again).containsAll(List.of(102, 103, 107)) && !ids(again).contains(101));
        tap(row(again.relatedList, ids(again).indexOf(102)));
        assertTrue(TestApp.follow(detail) instanceof YoutubeIFrameActivity);
        // Opening 102 starts the YouTube screen and finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aPostFromTheListPlaysWithItsSubtitlesAlsoInAnotherQuality() {
        VideoPostDetailActivity detail = (VideoPostDetailActivity) openNorthernLine(openVideo()).getActivity();
        // The detail screen starts playing the post on its own.
        assertTrue(TestApp.waitFor(() -> detail.player != null && detail.player.isPlaying()));
        assertEquals(List.of("fr", "de"), subtitles(detail));
        tap(detail.findViewById(R.id.player_quality));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Picks the menu item titled "480" and calls the popup's click listener with it directly.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if ("480".contentEquals(menu.getMenu().getItem(i).getTitle())) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        // The new media item must point at the 480 file, and the next assert requires the same
        // subtitle languages as before.
        assertTrue(TestApp.waitFor(() -> String.valueOf(detail.player.getCurrentMediaItem().playbackProperties.uri).endsWith("northern-line-480.mp4")));
        assertEquals(List.of("fr", "de"), subtitles(detail));
    }

    private static List<String> subtitles(VideoPostDetailActivity detail) {
        // Languages of the current media item's subtitles, in list order.
        List<String> languages = new ArrayList<>();
        for (MediaItem.Subtitle subtitle : detail.player.getCurrentMediaItem().playbackProperties.subtitles) {
            languages.add(subtitle.language);
        }
        return languages;
    }

    @Test
    public void aScreenOpenedFromARelatedRowKeepsItsOwnRelatedVideosWhenTheOldScreenIsDestroyed() {
        RelatedVideoFragment2 related = openNorthernLine(openVideo());
        Activity detail = related.getActivity();
        // The Glass Orchard (102, tagged 12) opens the YouTube screen; 101 and 107 share its tag
        tap(row(related.relatedList, ids(related).indexOf(102)));
        YoutubeIFrameActivity player = (YoutubeIFrameActivity) TestApp.follow(detail);
        RelatedVideoFragment next = (RelatedVideoFragment) player.getSupportFragmentManager().findFragmentByTag("youtube_video_iframe_fragment");
        // The YouTube screen's related videos for 102, in adapter order.
        assertTrue(TestApp.waitFor(() -> ids(next).equals(List.of(107, 101))));
        TestApp.destroy(detail);
        // After the detail screen is destroyed, the list is read once with no wait and must be
        // unchanged.
        assertEquals(List.of(107, 101), ids(next));
    }

    @Test
    public void postSheetExpandsTogglesTheFavouriteSharesAndShowsTheImdbRatingAndTrailer() {
        RelatedVideoFragment2 related = openNorthernLine(openVideo());
        // Opens the options of row 2, post 101, which shows the context sheet.
        tap(row(related.relatedList, 2).findViewById(R.id.video_item_options));
        VideoContextSheet sheet = (VideoContextSheet) related.n().findFragmentByTag(VideoContextSheet.TAG);
        assertTrue(TestApp.waitFor(() -> "IMDb 7.4".contentEquals(sheet.ratingView.getText()) && sheet.ratingView.isShown()));
        // This post's sheet hides the trailer button; row 1's sheet below has one.
        assertEquals(View.GONE, sheet.playContainer.getVisibility());
        tap(sheet.titleView);
        assertTrue(sheet.titleView.expanded);

        tap(sheet.favoriteButton);
        // Saving is checked both in the database and by the icon's resource. The second tap must
        // undo both.
        assertTrue(TestApp.waitFor(() -> db.findSavedVideo(101) != null
                && res(sheet.favoriteButton.getDrawable()) == R.drawable.ic_favorite_24dp));
        tap(sheet.favoriteButton);
        assertTrue(TestApp.waitFor(() -> db.findSavedVideo(101) == null
                && res(sheet.favoriteButton.getDrawable()) == R.drawable.ic_favorite_outline_24dp));
        tap(sheet.whatsappShare);
        // Sharing starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(related.getActivity()).getNextStartedActivity().getAction());

        tap(row(related.relatedList, 1).findViewById(R.id.video_item_options));
        VideoContextSheet trailer = (VideoContextSheet) related.n().findFragmentByTag(VideoContextSheet.TAG);
        tap(trailer.playContainer);
        // Row 1's trailer opens as a YouTube watch URL.
        assertEquals("https://www.youtube.com/watch?v=hbF1lm0Qx2A", shadowOf(related.getActivity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void recentlyWatchedAndSavedListTheirPostsNewestFirst() {
        VideoTabsFragment tabs = openVideo();
        RelatedVideoFragment2 related = openNorthernLine(tabs);
        VideoPostDetailActivity detail = (VideoPostDetailActivity) related.getActivity();
        tap(detail.favoriteButton);
        // The icon turning filled shows Northern Line is saved.
        assertTrue(TestApp.waitFor(() -> res(detail.favoriteIcon.getDrawable()) == R.drawable.ic_favorite_24dp));
        tap(row(related.relatedList, 2));
        // Row 2 loads 101 in place. Waiting for its four related rows ensures the next tap saves
        // 101.
        related(detail, 4);
        tap(detail.favoriteButton);
        assertTrue(TestApp.waitFor(() -> db.getVideoFavorite(101) != null && db.getSavedPosts().size() == 2));
        detail.finish();

        Activity main = tabs.getActivity();
        shadowOf(main).clickMenuItem(R.id.action_recent_watched);
        RecyclerView recent = TestApp.follow(main).findViewById(R.id.rvVideoList);
        assertTrue(TestApp.waitFor(() -> rows(recent) == 2));
        // Newest watched first: the post opened second is expected in row 0 as Night Harbor.
        assertNotNull(find(row(recent, 0), "Night Harbor"));
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        RecyclerView saved = TestApp.follow(main).findViewById(R.id.rvVideoList);
        assertTrue(TestApp.waitFor(() -> rows(saved) == 2));
        // Saved list, newest first: Northern Line, saved first, is in row 1.
        assertNotNull(find(row(saved, 1), "Northern Line"));
    }

    @Test
    public void menuMailsFeedbackShowsTheYoutubeTermsAndAdsShowWhenSwitchedOn() {
        // Every flag in FLAGS is switched on before launch. The contact email is then given a real
        // address, since "true" is no address.
        for (String flag : FLAGS) {
            FirebaseRemoteConfig.setServerValue(flag, "true");
        }
        FirebaseRemoteConfig.setServerValue("app_contact_email", "team@example.test");
        VideoTabsFragment tabs = openVideo();
        MainActivity main = (MainActivity) tabs.getActivity();
        // After the Video screen opens, the interstitial field is expected to be null even with
        // its flag on.
        assertNull(main.adMobInterstitial);
        shadowOf(main).clickMenuItem(R.id.menu_send);
        // The feedback item mails the configured contact address.
        assertEquals("mailto:team@example.test", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.menu_youtube_terms);
        TestApp.settle();
        assertNotNull(tabs.n().findFragmentByTag("legalDocsFragment"));

        // With native ads on, the list adapter is the native-ad wrapper.
        assertTrue(latest(tabs).listView.getAdapter() instanceof MoPubRecyclerAdapter);
        RelatedVideoFragment2 related = openNorthernLine(tabs);
        // Both the rectangle banner and the bottom banner get one child each on the detail screen.
        assertEquals(1, related.bannerRectLayout.getChildCount());
        assertEquals(1, ((ViewGroup) related.getActivity().findViewById(R.id.bannerLayoutBottom)).getChildCount());
    }
}
