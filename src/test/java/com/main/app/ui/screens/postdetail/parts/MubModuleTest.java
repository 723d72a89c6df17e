/*
 * Exercises the Mub module end to end, starting from a launcher intent. openMub switches the
 * module on, waits until the module config version is stored, and opens the Mub tabs from the
 * drawer. Each test then works the tab pages, search, the recent and saved lists, the post screens
 * and the long-press sheet against the local server. siteMissing repoints the mub base URL at a
 * path the server doesn't serve and drops the shared API client so the next request uses the new
 * URL. The h1600dp qualifier makes the screen tall, so more list rows are laid out at once.
 */
package com.main.app.ui.screens.postdetail.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppDatabase2;
import app.common.core.database.entity.WordpressCategory;
import app.common.core.api.wordpress.mub.MubApiClient;
import com.garlarex.R;
import com.garlarex.app.StartActivity;
import com.garlarex.app.TestApp;
import com.garlarex.app.ui.activities.MainActivity;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.mub.YoutubeMubIFrameActivity;
import com.garlarex.app.ui.view.ExpandableTextView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.main.app.common.model.wp.db.CachedPost;
import com.main.app.data.model.entity.mub.PostListItem;
import com.main.app.data.model.entity.mub.PostSearchResult;
import com.mopub.nativeads.MoPubRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Mub module's jobs as a user runs them from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MubModuleTest {
    /**
     * Assigned by openMub, so it is only set once a test has opened the module.
     */
    private AppDatabase2 db;

    @After
    public void resetServerValues() {
        // Both flags are set by some tests; clearing them keeps later tests on the defaults.
        FirebaseRemoteConfig.setServerValue("show_native_wp_post_list", null);
        FirebaseRemoteConfig.setServerValue("show_banner_rectangle_wp_post_detail", null);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Launcher, then the drawer's Mub item (shown once the module is switched on). */
    private MubPostTabsFragment openMub() {
        // The database of the app pointed at the local server; later inserts go into the same
        // tables the screens observe.
        db = TestApp.pointAtServer().getDatabase();
        prefs().edit().putBoolean("enable_mub_module", true).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = (MainActivity) TestApp.follow(Robolectric.buildActivity(StartActivity.class, launcher).setup().get());
        // The drawer item is tapped only after a config version has been stored, which happens
        // once the module config has been fetched.
        assertTrue(TestApp.waitFor(() -> !prefs().getString("module_mub_json_version", "").isEmpty()));
        main.<DrawerLayout>findViewById(R.id.drawer_layout).openDrawer(Gravity.START);
        TestApp.settle();
        // Fails the test if the Mub item is not shown in the drawer.
        assertTrue(tap(main.findViewById(R.id.nav_view), main.getString(R.string.title_mub), false));
        return (MubPostTabsFragment) main.getSupportFragmentManager().findFragmentByTag("frag" + R.id.nav_mub);
    }

    @SuppressWarnings("unchecked")
    private static <T> T page(MubPostTabsFragment tabs, int position) {
        // Jumps to the page without animation, then looks up the page fragment by "f" plus its
        // position.
        tabs.viewPager.setCurrentItem(position, false);
        TestApp.settle();
        return (T) tabs.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    private static void siteMissing(boolean missing) {
        prefs().edit().putString("wp_mub_api_base_url", TestApp.serverUrl() + (missing ? "gone/" : "mub/")).commit();
        // Dropping the shared instance lets the next call build a client from the base URL just
        // stored.
        MubApiClient.instance = null;
    }

    /**
     * Texts of every shown TextView, depth-first in child order; a hidden group skips its whole
     * subtree. The newest-first checks rely on this order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps (or long-presses) the clickable view around the shown text. */
    private static boolean tap(View view, String text, boolean longPress) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            // Climbs to the nearest clickable ancestor, the row that owns the text.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            // Returns whether the view handled the click or long click.
            boolean done = longPress ? view.performLongClick() : view.performClick();
            TestApp.settle();
            return done;
        }
        // Children are searched in order, stopping at the first that handled the tap.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text, longPress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Children are searched before the view itself, so a nested SearchView is found depth-first.
     */
    private static SearchView find(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return (SearchView) found;
            }
        }
        return view instanceof SearchView ? (SearchView) view : null;
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void tabsFollowTheModuleCategoriesAndPageTheirPosts() {
        MubPostTabsFragment tabs = openMub();
        PostListFragment live = page(tabs, 0);
        // The first category has three posts on the server; waitFor polls until the list has
        // loaded them.
        assertTrue(TestApp.waitFor(() -> live.adapter.getItemCount() == 3));
        List<String> shown = texts(tabs.getView());
        assertTrue(shown.containsAll(List.of("Concerts", "Lectures", "City Council Live", "Mountain Cam", "River News Live")));
        // Market Day Replay is not among the texts shown on the first tab.
        assertFalse(shown.contains("Market Day Replay"));

        // a new module version adds a tab: all posts but category 23's, listed with native ads
        FirebaseRemoteConfig.setServerValue("show_native_wp_post_list", "true");
        WordpressCategory all = new WordpressCategory();
        all.uniqueId = "";
        all.exclude = "23";
        all.title = "All";
        all.isLinear = all.orderNum = 1;
        // Written straight into the module table. The third tab shows up once
        // module_mub_json_version changes below, which waitFor polls for.
        db.database.getMubModuleDao().insertAll(List.of(all));
        prefs().edit().putString("module_mub_json_version", "2").commit();
        assertTrue(TestApp.waitFor(() -> tabs.tabLayout.getTabCount() == 3));
        PostListFragment2 list = page(tabs, 2);
        // With show_native_wp_post_list on, the list's RecyclerView uses the native-ad adapter.
        assertTrue(list.videoList.getAdapter() instanceof MoPubRecyclerAdapter);
        // a page of five, then the sixth at the end of the list
        assertTrue(TestApp.waitFor(() -> list.adapter.getItemCount() == 6));
        // Index 5, the sixth row, came from the second page.
        assertEquals("River News Live", list.adapter.differ.a(5).title);
    }

    @Test
    public void refreshShowsTheErrorAndRetryReloadsTheList() {
        MubPostTabsFragment tabs = openMub();
        PostListFragment live = page(tabs, 0);
        assertTrue(TestApp.waitFor(() -> live.adapter.getItemCount() == 3));
        // From here requests hit a path the server doesn't serve, so the refresh fails.
        siteMissing(true);
        shadowOf(tabs.getActivity()).clickMenuItem(R.id.menu_refresh);
        assertTrue(TestApp.waitFor(() -> live.errorView.isShown()));
        // A failed refresh empties the list rather than keeping the old rows.
        assertEquals(0, live.adapter.getItemCount());
        assertEquals(live.getString(R.string.error), ((TextView) live.errorView.findViewById(R.id.error_msg)).getText().toString());
        siteMissing(false);
        // Retry reloads from the restored site and hides the error view again.
        live.getView().findViewById(R.id.retry_btn).performClick();
        assertTrue(TestApp.waitFor(() -> live.adapter.getItemCount() == 3 && !live.errorView.isShown()));
    }

    @Test
    public void searchListsResultsLoadsMoreAndSaysWhenNothingOrAnErrorCameBack() {
        MubPostTabsFragment tabs = openMub();
        shadowOf(tabs.getActivity()).clickMenuItem(R.id.action_search);
        // The search menu item starts the search screen; follow returns it.
        Activity search = TestApp.follow(tabs.getActivity());
        SearchView searchView = find(screen(search));
        RecyclerView results = search.findViewById(R.id.rvMubList);
        // every post matches "e": a page of five, then the rest at the end of the list
        searchView.setQuery("e", true);
        // Seven rows means both pages came back: 5 + 2.
        assertTrue(TestApp.waitFor(() -> results.getAdapter().getItemCount() == 7));
        // the end of the list asks for a third page, which comes back empty; the test waits for it, as it would
        // otherwise ask for "e" again after the next search has reset the page, and add that page to its results
        TestApp.settle();
        assertTrue(TestApp.waitFor(() -> TestApp.workIdle(search)));
        searchView.setQuery("nothing like it", true);
        // the earlier results are cleared
        assertTrue(TestApp.waitFor(() -> results.getAdapter().getItemCount() == 0
                && texts(screen(search)).contains(search.getString(R.string.search_no_results))));

        siteMissing(true);
        searchView.setQuery("replay", true);
        // With the site missing, the error text shows in place of results.
        assertTrue(TestApp.waitFor(() -> texts(screen(search)).contains(search.getString(R.string.error))));
        siteMissing(false);
        assertTrue(tap(screen(search), search.getString(R.string.retry), false));
        assertTrue(TestApp.waitFor(() -> texts(screen(search)).containsAll(List.of("Late Show Replay", "Market Day Replay"))));
        // The adapter holds three rows for "replay", including the two titles checked above.
        assertEquals(3, results.getAdapter().getItemCount());

        // a query asked while the last one is still waiting to be fetched replaces it
        CountDownLatch busy = TestApp.holdWork(search);
        searchView.setQuery("e", true);
        searchView.setQuery("replay", true);
        busy.countDown();
        assertTrue(TestApp.waitFor(() -> TestApp.workIdle(search)));
        TestApp.settle();
        // Three rows is the "replay" count seen above, not the seven "e" would give, so only the
        // later query ran.
        assertEquals(3, results.getAdapter().getItemCount());
    }

    @Test
    public void recentlyWatchedAndSavedListTheNewestFirst() {
        MubPostTabsFragment tabs = openMub();
        // Ids double as timestamps, so 203 is the newer one and both lists must show it first.
        for (int id : new int[]{201, 203}) {
            PostListItem watched = new PostListItem();
            PostSearchResult saved = new PostSearchResult();
            watched.postId = saved.postId = id;
            watched.title = saved.title = "Post " + id;
            watched.timestamp = saved.timestamp = id;
            // Each post goes into both stores, watched history and saved posts.
            db.insertPostListItem(watched);
            db.insertPost(saved);
        }
        shadowOf(tabs.getActivity()).clickMenuItem(R.id.action_recent_watched);
        Activity recent = TestApp.follow(tabs.getActivity());
        assertTrue(TestApp.waitFor(() -> texts(screen(recent)).containsAll(List.of("Post 203", "Post 201"))));
        // indexOf compares on-screen order, since texts collects top-down in child order.
        assertTrue(texts(screen(recent)).indexOf("Post 203") < texts(screen(recent)).indexOf("Post 201"));
        shadowOf(tabs.getActivity()).clickMenuItem(R.id.action_favorite);
        Activity saved = TestApp.follow(tabs.getActivity());
        assertTrue(TestApp.waitFor(() -> texts(screen(saved)).containsAll(List.of("Post 203", "Post 201"))));
        assertTrue(texts(screen(saved)).indexOf("Post 203") < texts(screen(saved)).indexOf("Post 201"));
    }

    @Test
    public void aTappedPostOpensByKindWithPostsSharingItsTagsAndRelatedPostsOpenInPlace() {
        MubPostTabsFragment tabs = openMub();
        page(tabs, 1);
        assertTrue(TestApp.waitFor(() -> texts(tabs.getView()).contains("Harbor Festival Replay")));
        assertTrue(tap(tabs.getView(), "Market Day Replay", false));
        Activity youtube = TestApp.follow(tabs.getActivity());
        // Market Day Replay's kind opens YoutubeMubIFrameActivity.
        assertTrue(youtube instanceof YoutubeMubIFrameActivity);
        // Market Day Replay is tagged 31
        assertTrue(TestApp.waitFor(() -> texts(screen(youtube)).containsAll(List.of("River News Live", "Late Show Replay"))));
        // Mountain Cam does not share its tag, so it is not listed as related.
        assertFalse(texts(screen(youtube)).contains("Mountain Cam"));
        assertTrue(tap(tabs.getView(), "Harbor Festival Replay", false));
        assertTrue(TestApp.follow(tabs.getActivity()) instanceof MubPostIFrameActivity);

        PostListFragment live = page(tabs, 0);
        assertTrue(TestApp.waitFor(() -> live.adapter.getItemCount() == 3));
        FirebaseRemoteConfig.setServerValue("show_banner_rectangle_wp_post_detail", "true");
        assertTrue(tap(live.getView(), "River News Live", false));
        MubPostDetailActivity detail = (MubPostDetailActivity) TestApp.follow(tabs.getActivity());
        RelatedPostsFragment related = (RelatedPostsFragment) detail.getSupportFragmentManager().findFragmentByTag("post_mub_detail_fragment");
        // With show_banner_rectangle_wp_post_detail on, the related-posts fragment puts its banner
        // into the detail screen's rectangle slot.
        assertSame(detail.findViewById(R.id.bannerLayoutRectangle), related.adMobView.getParent());
        // tagged 31 and 32: the posts sharing a tag, not itself nor Harbor Festival (33)
        assertTrue(TestApp.waitFor(() -> texts(screen(detail)).containsAll(List.of("Mountain Cam", "Late Show Replay"))));
        assertFalse(texts(screen(detail)).contains("Harbor Festival Replay"));

        // the favourite button saves the shown post and takes it out again
        detail.favoriteButton.performClick();
        // The first click stores post 201, the post shown; the second click removes it.
        assertTrue(TestApp.waitFor(() -> db.findPost(201) != null));
        detail.favoriteButton.performClick();
        assertTrue(TestApp.waitFor(() -> db.findPost(201) == null));

        // Mountain Cam (tag 32) opens in place; a premium post opens the premium dialog instead
        assertTrue(tap(screen(detail), "Mountain Cam", false));
        // No new activity starts: the related post replaces the content of the same detail screen,
        // whose extras now hold 202.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(202, detail.extras.getInt("post_id"));
        assertTrue(TestApp.waitFor(() -> texts(screen(detail)).contains("Weekend Promo")));
        CachedPost premium = new CachedPost();
        premium.postId = 900;
        premium.title = "Members Only";
        premium.format = "video";
        // premium true inside x_data's misc block marks this related post as premium.
        premium.xStreamData = "{\"x_data\":{\"misc\":{\"premium\":true}}}";
        // Inserted into the related posts the screen observes, so the list picks it up without a
        // reload.
        db.insertRelatedPosts(List.of(premium));
        assertTrue(TestApp.waitFor(() -> texts(screen(detail)).contains("Members Only")));
        assertTrue(tap(screen(detail), "Members Only", false));
        // The id stays 202: a premium tap shows the dialog instead of opening the post.
        assertEquals(202, detail.extras.getInt("post_id"));
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag(app.ui.postdetail.PremiumDialogFragment.TAG));
    }

    @Test
    public void aPostOpenedFromARelatedRowKeepsItsOwnRelatedPostsWhenTheOldScreenIsDestroyed() {
        MubPostTabsFragment tabs = openMub();
        page(tabs, 1);
        assertTrue(TestApp.waitFor(() -> texts(tabs.getView()).contains("Market Day Replay")));
        assertTrue(tap(tabs.getView(), "Market Day Replay", false));
        Activity youtube = TestApp.follow(tabs.getActivity());
        assertTrue(TestApp.waitFor(() -> texts(screen(youtube)).contains("River News Live")));
        assertTrue(tap(screen(youtube), "River News Live", false));
        Activity detail = TestApp.follow(youtube);
        // River News Live is tagged 31 and 32: Mountain Cam (32) is among its related posts only
        List<String> own = List.of("Mountain Cam", "Market Day Replay", "Late Show Replay");
        assertTrue(TestApp.waitFor(() -> texts(screen(detail)).containsAll(own)));
        // Destroying the earlier screen must not clear the related rows the newer screen shows.
        TestApp.destroy(youtube);
        assertTrue(texts(screen(detail)).containsAll(own));
    }

    @Test
    public void postSheetShowsTheRatingTogglesTheFavouriteAndShares() {
        MubPostTabsFragment tabs = openMub();
        PostListFragment live = page(tabs, 0);
        assertTrue(TestApp.waitFor(() -> live.adapter.getItemCount() == 3));
        assertTrue(tap(live.getView(), "Mountain Cam", false));
        MubPostDetailActivity detail = (MubPostDetailActivity) TestApp.follow(tabs.getActivity());
        CachedPost titled = new CachedPost();
        titled.postId = 901;
        titled.title = "Night Harbor";
        titled.url = "https://mub.example/night-harbor/";
        // trela is the link the sheet's play button opens below.
        titled.xStreamData = "{\"x_data\":{\"db_id\":\"tt0000101\",\"trela\":\"https://trailers.example/nh\"}}";
        db.insertRelatedPosts(List.of(titled));
        assertTrue(TestApp.waitFor(() -> texts(screen(detail)).contains("Night Harbor")));
        // A long press, not a tap, opens the post sheet dialog.
        assertTrue(tap(screen(detail), "Night Harbor", true));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The rating text arrives after the sheet opens, so the test polls for it.
        assertTrue(TestApp.waitFor(() -> texts(sheet.getWindow().getDecorView()).contains("IMDb 7.4")));
        ExpandableTextView title = sheet.findViewById(R.id.videoPostTitle);
        title.performClick();
        // A click on the collapsed title expands it.
        assertTrue(title.expanded);
        sheet.findViewById(R.id.fabFavorite).performClick();
        assertTrue(TestApp.waitFor(() -> db.findPost(901) != null));
        sheet.findViewById(R.id.btnPlayContainer).performClick();
        assertEquals("https://trailers.example/nh", shadowOf(detail).getNextStartedActivity().getDataString());
        sheet.findViewById(R.id.share_twitter).performClick();
        TestApp.settle();
        // Sharing goes through a chooser; the intent it wraps carries text holding the post URL's
        // slug.
        Intent sent = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("night-harbor"));
    }
}
