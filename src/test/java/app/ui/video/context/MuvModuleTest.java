/*
 * Drives the Muv module end to end under Robolectric. Each test starts the app from a launcher
 * intent through launch(), opens the Muv drawer item with openMuv(), then reaches tabs, list rows,
 * menu items and sheets through the recursive view helpers texts(), tap() and find(). launch()
 * sets the db and prefs fields that the test bodies and relatedIds() read later, so it must run
 * before anything that touches them. The one test that skips launch() sets db itself. reset()
 * clears the remote-config keys the tests set, and asynchronous work is awaited with
 * TestApp.waitFor and TestApp.settle instead of fixed delays.
 */
package app.ui.video.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppDatabase2;
import app.common.core.database.entity.MuvCategory;
import app.muv.viewmodel.RelatedPostsViewModel;
import com.garlarex.R;
import com.garlarex.app.StartActivity;
import com.garlarex.app.TestApp;
import com.garlarex.app.model.muv.MuvPostItem;
import com.garlarex.app.ui.activities.MainActivity;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.muv.YoutubeMuvIFrameActivity;
import com.garlarex.app.ui.view.ExpandableTextView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mopub.nativeads.MoPubRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Muv module's jobs as a user runs them: launcher, drawer item Muv, then tabs, lists, search and posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MuvModuleTest {
    /**
     * Set by launch(), or directly by the related-posts test, from TestApp.pointAtServer(). Tests
     * use it to add module rows and related posts and to check favourites.
     */
    private AppDatabase2 db;
    /**
     * Default shared preferences of the application, assigned only in launch(). Tests flip the
     * module's json version and banner switch through it.
     */
    private SharedPreferences prefs;

    /**
     * Runs after every test and passes null for each of the four keys any test here sets, so a
     * flag switched on in one test is not left set for the next.
     */
    @After
    public void reset() {
        for (String key : List.of("show_interstitial_main_activity", "api_wp_muv_per_page",
                "show_banner_rectangle_wp_post_detail", "show_native_wp_post_detail")) {
            FirebaseRemoteConfig.setServerValue(key, null);
        }
    }

    /** Launcher → MainActivity, with the Muv module on, and these muv modules stored beside the server's. */
    private MainActivity launch(boolean titles, MuvCategory... modules) {
        // The database is taken before the activity is built, so that after start-up the extra
        // module rows can go into the same store the app reads.
        db = TestApp.pointAtServer().getDatabase();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Both switches are committed before StartActivity is built, so the first screen already
        // sees the module as enabled and the chosen title mode. commit() writes synchronously,
        // unlike apply().
        prefs.edit().putBoolean("enable_muv_module", true).putBoolean("is_show_muv_title", titles).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // follow() yields the activity the launcher screen went on to start, and the cast requires
        // it to be MainActivity.
        MainActivity main = (MainActivity) TestApp.follow(Robolectric.buildActivity(StartActivity.class, launcher).setup().get());
        // A non-empty module_muv_json_version shows the app has stored the server's modules.
        // Inserting the caller's modules only after that keeps them beside the server's rows
        // instead of racing that sync.
        assertTrue(TestApp.waitFor(() -> !prefs.getString("module_muv_json_version", "").isEmpty()));
        // With no modules passed, an empty list is inserted, which is what most tests here do.
        db.database.getMuvModuleDao().insertAll(List.of(modules));
        return main;
    }

    /** The toolbar's drawer button, then the drawer's Muv row. */
    private static MuvTabsFragment openMuv(MainActivity main) {
        // The first ImageButton found depth-first under the toolbar is clicked as the drawer
        // button, so an earlier image button in the toolbar would be clicked instead.
        find(main.findViewById(R.id.toolbar), android.widget.ImageButton.class).performClick();
        // Lets the drawer finish opening; tap() only matches text whose view is shown.
        TestApp.settle();
        assertTrue(tap(main.findViewById(R.id.nav_view), "Muv", false));
        // The tabs fragment is looked up by the tag "frag" followed by the nav item's id. If no
        // fragment has that tag, null is returned.
        return (MuvTabsFragment) main.getSupportFragmentManager().findFragmentByTag("frag" + R.id.nav_muv);
    }

    /** Taps the tab and returns its list once it holds the given number of posts. */
    private static MuvListFragment page(MuvTabsFragment tabs, String tab, int posts) {
        assertTrue(tap(tabs.tabs, tab, false));
        // The pager's current item after the tap picks which fragment of the adapter's list is
        // returned. This relies on the tab tap having moved the pager.
        MuvListFragment list = (MuvListFragment) ((MuvTabsFragment.TabPagerAdapter) tabs.vp_p.getAdapter()).fragments.get(tabs.vp_p.getCurrentItem());
        // The count must equal posts exactly at some poll. A list still loading, or one that ends
        // with more rows, fails the wait.
        assertTrue(TestApp.waitFor(() -> list.adapter != null && list.adapter.getItemCount() == posts));
        return list;
    }

    /**
     * Builds a module row with only the fields the tests use. An empty catId is passed for the
     * "All" tabs.
     */
    private static MuvCategory module(String title, String catId) {
        MuvCategory m = new MuvCategory();
        m.uniqueId = catId;
        m.exclude = "43";
        m.title = title;
        m.orderBy = "date";
        return m;
    }

    /** The texts shown under view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view contributes its text only while it is shown. Since isShown() also checks every
        // ancestor, hidden text is never collected.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        // The walk is depth-first in child order, so the list follows the layout's tree order. It
        // stops at a group that is not shown.
        for (int i = 0; view instanceof ViewGroup && view.isShown() && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Taps (or long-presses) the clickable view around the shown text; false if it is not shown. */
    private static boolean tap(View view, String text, boolean longPress) {
        // Only a shown TextView whose characters equal text matches. contentEquals ignores any
        // spans the text carries.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            // The click goes to the nearest clickable ancestor, because row listeners sit there
            // and not on the label. The matched text must therefore lie inside some clickable
            // view.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            // performClick and performLongClick return true only when a listener handled the
            // event, so an unhandled tap makes callers' assertTrue fail.
            boolean done = longPress ? view.performLongClick() : view.performClick();
            TestApp.settle();
            return done;
        }
        // Unlike texts(), this descends into hidden groups as well; the isShown check on the
        // TextView itself still rejects hidden text. The search stops at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text, longPress)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so the result is the first match in
        // depth-first order, or null when none exists.
        if (type.isInstance(view)) {
            return (T) view;
        }
        T found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static boolean shows(View view, String... shown) {
        // True once every given text is shown anywhere under view, in any order. Tests that care
        // about order compare indexes from texts() separately.
        return TestApp.waitFor(() -> texts(view).containsAll(List.of(shown)));
    }

    @Test
    public void tabsComeFromTheModulesWithTheInterstitialAndRebuildOnANewModuleJsonVersion() {
        // Set before launch so MainActivity starts with an interstitial; the two asserts around
        // openMuv() then require it to be gone once the Muv screen opens.
        FirebaseRemoteConfig.setServerValue("show_interstitial_main_activity", "true");
        MainActivity main = launch(false);
        assertNotNull(main.adMobInterstitial);
        MuvTabsFragment tabs = openMuv(main);
        assertNull(main.adMobInterstitial);
        // No modules were added, so both tabs come from the server's module rows.
        assertEquals(2, tabs.tabs.getTabCount());
        page(tabs, "Tears", 3);
        // launch(false) turns titles off, so a post title must not be among the shown texts.
        assertFalse(texts(tabs.getView()).contains("Harbor of Echoes"));
        // the menu's "show titles" rebuilds the tabs with titled posts
        Object untitled = tabs.vp_p.getAdapter();
        shadowOf(main).clickMenuItem(R.id.menu_toggle_title);
        assertTrue(TestApp.waitFor(() -> tabs.vp_p.getAdapter() != untitled));
        page(tabs, "Tears", 3);
        List<String> shown = texts(tabs.getView());
        // The three titles must be adjacent in shown order, so the sublist starts at the first
        // one's index and spans three entries.
        assertEquals(List.of("Harbor of Echoes", "Winter Orchard", "The Lighthouse Keeper"),
                shown.subList(shown.indexOf("Harbor of Echoes"), shown.indexOf("Harbor of Echoes") + 3));

        db.database.getMuvModuleDao().insertAll(List.of(module("All", "")));
        // Storing an extra module alone is not enough. Raising the json version to "2" is what the
        // wait expects to rebuild the tabs to three, and the new "All" tab then lists six posts.
        prefs.edit().putString("module_muv_json_version", "2").commit();
        assertTrue(TestApp.waitFor(() -> tabs.tabs.getTabCount() == 3));
        page(tabs, "All", 6);
    }

    @Test
    public void aTabListsPagesRefreshesAndRetriesAfterAnError() {
        MainActivity main = launch(true, module("All", ""));
        // 5 a page: the end of the first page loads the second
        MuvListFragment list = page(openMuv(main), "All", 6);
        TestApp.settle();
        // the end of the list asked for a third page, which came back empty and did not count
        assertEquals(2, prefs.getInt("current_muv_page_number5", 0));

        // The worker clears the syncing flag inside its work, and KEEP drops a refresh asked for before that work
        // ends (the emptied list asks for one when the main looper runs), so each step waits for the app's work.
        ThreadPoolExecutor pool = TestApp.workPool(main);
        // Completed task count before the refresh. The loop below waits until at least one more
        // task finishes and the work pool is idle, or until ten seconds pass.
        long done = pool.getCompletedTaskCount();
        // With a per-page value of 500 the next fetch is expected to end in the error view
        // asserted below.
        FirebaseRemoteConfig.setServerValue("api_wp_muv_per_page", "500");
        // The pull is a down at y 10 followed by a move to y 900, an 890 px drag, with no up event
        // sent.
        list.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 900, 0));
        // Polls every 10 ms (10_000_000 ns) on the pool's own counters, since the end condition is
        // a task count and not a view state.
        for (long end = System.currentTimeMillis() + 10_000; !(pool.getCompletedTaskCount() > done && TestApp.workIdle(main))
                && System.currentTimeMillis() < end; ) {
            LockSupport.parkNanos(10_000_000L);
        }
        assertTrue(shows(list.errorView, main.getString(R.string.error)));
        // The refresh emptied the list before its fetch failed.
        assertEquals(0, list.adapter.getItemCount());
        // A missing key reads as true here, so only a stored false ends the wait. Retrying before
        // the flag clears would be dropped, as the comment above explains.
        assertTrue(TestApp.waitFor(() -> !prefs.getBoolean("is_muv_syncing5", true) && TestApp.workIdle(main)));
        // Clearing the per-page value lets the retried fetch succeed and refill both pages, six
        // posts.
        FirebaseRemoteConfig.setServerValue("api_wp_muv_per_page", null);
        assertTrue(tap(list.errorView, main.getString(R.string.retry), false));
        assertTrue(TestApp.waitFor(() -> list.adapter.getItemCount() == 6 && !list.errorView.isShown()));
    }

    @Test
    public void searchListsResultsSaysWhenNothingOrAnErrorCameBackAndANewQueryReplacesTheLast() {
        MainActivity main = launch(true);
        page(openMuv(main), "Tears", 3);
        shadowOf(main).clickMenuItem(R.id.action_search);
        // follow(main) gives the search screen the menu item started.
        Activity search = TestApp.follow(main);
        SearchView searchView = find(screen(search), SearchView.class);
        RecyclerView results = search.findViewById(R.id.rvMuvList);
        // every post holds an "e": a page of five, then the rest at the end of the list
        searchView.setQuery("e", true);
        // Seven results are two fetches: a first page of five and the remaining two at the end of
        // the list.
        assertTrue(TestApp.waitFor(() -> results.getAdapter().getItemCount() == 7));
        searchView.setQuery("nothing like it", true);
        assertTrue(shows(screen(search), main.getString(R.string.search_no_results)));

        // The same per-page value as in the refresh test makes this query fail, so the error text
        // and its retry are shown.
        FirebaseRemoteConfig.setServerValue("api_wp_muv_per_page", "500");
        searchView.setQuery("orchard", true);
        assertTrue(shows(screen(search), main.getString(R.string.error)));
        FirebaseRemoteConfig.setServerValue("api_wp_muv_per_page", null);
        // The value was cleared first, so the retried query succeeds and shows its match.
        assertTrue(tap(screen(search), main.getString(R.string.retry), false));
        assertTrue(shows(screen(search), "Winter Orchard"));

        // a query sent while the last one runs replaces it
        searchView.setQuery("keeper", true);
        // The second query is sent without waiting for the first, and only its match must end up
        // shown.
        searchView.setQuery("umbrellas", true);
        assertTrue(shows(screen(search), "Borrowed Umbrellas"));
    }

    @Test
    public void recentlyWatchedAndSavedListTheNewestFirst() {
        MainActivity main = launch(true);
        MuvTabsFragment tabs = openMuv(main);
        page(tabs, "Laughs", 3);
        // Each post is opened and favourited in this order, so Apartment Nine is both the latest
        // watched and the latest saved.
        for (String title : new String[]{"The Substitute Chef", "Apartment Nine"}) {
            assertTrue(tap(tabs.getView(), title, false));
            MuvPostDetailActivity detail = (MuvPostDetailActivity) TestApp.follow(main);
            // follow(main) gives the detail screen the row tap started, and its favourite button
            // saves that post.
            detail.favoriteButton.performClick();
            TestApp.settle();
        }
        shadowOf(main).clickMenuItem(R.id.action_recent_watched);
        assertTrue(shows(screen(TestApp.follow(main)), "Apartment Nine", "The Substitute Chef"));
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        Activity saved = TestApp.follow(main);
        assertTrue(shows(screen(saved), "Apartment Nine", "The Substitute Chef"));
        List<String> shown = texts(screen(saved));
        // Newest first: Apartment Nine, saved second, must come before The Substitute Chef in the
        // saved screen's text order.
        assertTrue(shown.indexOf("Apartment Nine") < shown.indexOf("The Substitute Chef"));
    }

    @Test
    public void aPostOpensByKindWithRelatedPostsThatOpenInPlaceBehindThePremiumGateAndAds() {
        // Both ad flags are set before launch, so the detail screen builds a rectangle banner and
        // wraps its related list in a native-ad adapter.
        FirebaseRemoteConfig.setServerValue("show_banner_rectangle_wp_post_detail", "true");
        FirebaseRemoteConfig.setServerValue("show_native_wp_post_detail", "true");
        MainActivity main = launch(true);
        MuvTabsFragment tabs = openMuv(main);
        page(tabs, "Tears", 3);
        assertTrue(tap(tabs.getView(), "Harbor of Echoes", false));
        // The post's kind picks the screen: Harbor of Echoes opens the web iframe screen and
        // Winter Orchard the YouTube one.
        assertTrue(TestApp.follow(main) instanceof MuvPostIFrameActivity);
        assertTrue(tap(tabs.getView(), "Winter Orchard", false));
        Activity youtube = TestApp.follow(main);
        assertTrue(youtube instanceof YoutubeMuvIFrameActivity);
        assertTrue(shows(screen(youtube), "The Lighthouse Keeper"));

        page(tabs, "Laughs", 3);
        assertTrue(tap(tabs.getView(), "The Substitute Chef", false));
        MuvPostDetailActivity detail = (MuvPostDetailActivity) TestApp.follow(main);
        // tagged 54: Apartment Nine (53, 54) is related, Borrowed Umbrellas (53) is not
        assertTrue(shows(screen(detail), "Apartment Nine"));
        assertFalse(texts(screen(detail)).contains("Borrowed Umbrellas"));
        assertTrue(((RecyclerView) detail.findViewById(R.id.relatedVideoPostList)).getAdapter() instanceof MoPubRecyclerAdapter);
        ViewGroup banner = detail.findViewById(R.id.bannerLayoutRectangle);
        // One banner child while banners are allowed. The next assert reads the count right after
        // the commit with no wait, so writing is_temporary_hide_banner must empty the container at
        // once.
        assertEquals(1, banner.getChildCount());
        prefs.edit().putBoolean("is_temporary_hide_banner", true).commit();
        assertEquals(0, banner.getChildCount());
        assertTrue(tap(screen(detail), "Apartment Nine", false));
        // A related row opens no new activity. The detail screen reloads in place, and its extras
        // now carry post 304.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(304, detail.extras.getInt("post_id"));
        // Borrowed Umbrellas, absent for the first post, is related to the newly loaded one.
        assertTrue(shows(screen(detail), "Borrowed Umbrellas"));

        MuvPostItem premium = new MuvPostItem();
        premium.postId = 900;
        premium.title = "Members Only";
        premium.format = "video";
        // The xStreamData JSON marks this related post as premium. Saving it straight into the
        // related table makes it appear in the list on screen.
        premium.xStreamData = "{\"x_data\":{\"misc\":{\"premium\":true}}}";
        db.saveRelatedPosts(List.of(premium));
        assertTrue(shows(screen(detail), "Members Only"));
        assertTrue(tap(screen(detail), "Members Only", false));
        // post_id stays 304 because the premium row does not open. The latest dialog holds the
        // premium view instead.
        assertEquals(304, detail.extras.getInt("post_id"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.premiumTitle));
    }

    @Test
    public void aPostOpenedFromARelatedRowKeepsItsOwnRelatedPostsWhenTheOldScreenIsDestroyed() {
        MainActivity main = launch(true);
        MuvTabsFragment tabs = openMuv(main);
        page(tabs, "Tears", 3);
        assertTrue(tap(tabs.getView(), "Winter Orchard", false));
        Activity youtube = TestApp.follow(main);
        assertTrue(shows(screen(youtube), "The Lighthouse Keeper"));
        assertTrue(tap(screen(youtube), "The Lighthouse Keeper", false));
        // follow(youtube) gives the detail screen started from the YouTube screen's related row.
        Activity detail = TestApp.follow(youtube);
        assertTrue(detail instanceof MuvPostDetailActivity);
        // The Lighthouse Keeper is tagged 51 and 52: Harbor of Echoes (51) is among its related posts only
        assertTrue(shows(screen(detail), "Harbor of Echoes", "Winter Orchard"));
        TestApp.destroy(youtube);
        // After the YouTube screen is destroyed, the detail's related posts are checked once with
        // no waiting, so they must already be unchanged.
        assertTrue(texts(screen(detail)).containsAll(List.of("Harbor of Echoes", "Winter Orchard")));
    }

    @Test
    public void relatedPostsShareATagAndOnlyUntaggedOnesLeaveOutTheExcludedCategory() {
        // This test never calls launch(), so it takes the database itself and leaves prefs unset.
        db = TestApp.pointAtServer().getDatabase();
        // The view model is built straight on the application, with no screen, and its post id and
        // tags are set by hand before each refresh.
        RelatedPostsViewModel related = new RelatedPostsViewModel(RuntimeEnvironment.getApplication());
        related.postId = 301;
        related.postTags = "51";
        related.refreshPosts();
        // tagged 51: Harbor of Echoes, and Next Month though its category 43 is excluded
        assertTrue(TestApp.waitFor(() -> relatedIds().equals(List.of(305, 307))));
        db.refreshRelatedPosts();
        related.postTags = "";
        related.refreshPosts();
        // With no tags, all posts except 301 itself and 307, the one in the excluded category, are
        // expected.
        assertTrue(TestApp.waitFor(() -> relatedIds().equals(List.of(302, 303, 304, 305, 306))));
    }

    /**
     * Related ids sorted ascending with natural ordering (sort(null)), so the comparison ignores
     * the order rows are stored in.
     */
    private List<Integer> relatedIds() {
        List<Integer> ids = new ArrayList<>();
        db.database.getRelatedPostDao().findAll().forEach(p -> ids.add(p.postId));
        ids.sort(null);
        return ids;
    }

    @Test
    public void postSheetShowsTheImdbRatingExpandsTogglesTheFavouriteSharesAndPlaysTheTrailer() {
        MainActivity main = launch(true);
        MuvTabsFragment tabs = openMuv(main);
        page(tabs, "Laughs", 3);
        assertTrue(tap(tabs.getView(), "Apartment Nine", false));
        MuvPostDetailActivity detail = (MuvPostDetailActivity) TestApp.follow(main);
        assertTrue(shows(screen(detail), "Borrowed Umbrellas"));
        // A long press, not a tap, opens the post's sheet; the sheet is then read as the latest
        // dialog.
        assertTrue(tap(screen(detail), "Borrowed Umbrellas", true));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(shows(sheet.getWindow().getDecorView(), "IMDb 6.5"));
        ExpandableTextView title = sheet.findViewById(R.id.videoPostTitle);
        title.performClick();
        assertTrue(title.expanded);
        sheet.findViewById(R.id.share_twitter).performClick();
        TestApp.settle();
        Intent shared = shadowOf(detail).getNextStartedActivity();
        // The share may arrive as a chooser whose EXTRA_INTENT holds the real send intent; either
        // way its EXTRA_TEXT must contain the post's slug.
        Intent sent = shared.hasExtra(Intent.EXTRA_INTENT) ? shared.getParcelableExtra(Intent.EXTRA_INTENT) : shared;
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("borrowed-umbrellas"));
        // the trailer is given as a YouTube id
        sheet.findViewById(R.id.btnPlayContainer).performClick();
        assertEquals("https://www.youtube.com/watch?v=Qm3pT8vKc2a", shadowOf(detail).getNextStartedActivity().getDataString());
        // the sheet's favourite and the post screen's are one switch
        sheet.findViewById(R.id.fabFavorite).performClick();
        // The sheet's favourite saves post 302.
        assertTrue(TestApp.waitFor(() -> db.findFavorite(302) != null));
        sheet.dismiss();
        // A plain tap opens 302 in place, so the detail's favourite button now acts on 302 and
        // removes the favourite the sheet set.
        assertTrue(tap(screen(detail), "Borrowed Umbrellas", false));
        assertEquals(302, detail.extras.getInt("post_id"));
        detail.favoriteButton.performClick();
        assertTrue(TestApp.waitFor(() -> db.findFavorite(302) == null));
    }
}
