/*
 * End-to-end Robolectric tests of the feed screens. Each starts from the launcher intent, follows
 * StartActivity to MainActivity, and reads feeds from the test server that TestApp.pointAtServer
 * sets up. Helpers find a drawer item's HomeFragment by its "frag" plus id tag, select a tab as a
 * user would and wait for its EntryListFragment. They read the shown text of view trees, so
 * assertions match what a user sees. Tests cover category tabs, a failed load and its retry, the
 * entry popup menu, bookmarks, the paged and single detail screens, feed search with its empty and
 * offline states, and ad flags.
 */
package app.ui.entries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.data.model.FeedEntry;
import com.garlarex.R;
import com.garlarex.app.MyApplication;
import com.garlarex.app.StartActivity;
import com.garlarex.app.TestApp;
import com.garlarex.app.ui.activities.MainActivity;
import com.garlarex.app.ui.activities.feed.EntryDetailActivity;
import com.garlarex.app.ui.activities.feed.EntryDetailsActivity;
import com.garlarex.app.ui.activities.feed.EntrySearchActivity;
import com.garlarex.app.ui.adapters.entries.EntrySearchAdapter;
import com.garlarex.app.ui.expand.ExpandPanel;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import server.StandInServer;

/** Home and Bookmarks as a user runs them from the launcher, against the stand-in server's feeds. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

    /**
     * Only these four flags are reset; any other remote key a test changes must be restored by the
     * test itself, as the search test does for the API base URL.
     */
    @After
    public void resetFlags() {
        for (String flag : new String[]{"is_single_entry_detail_layout", "is_show_feed_search_button",
                "show_banner_ads_entry_detail_top", "show_interstitial_entry_detail"}) {
            FirebaseRemoteConfig.setServerValue(flag, null);
        }
    }

    /**
     * Starts the launcher activity and follows the activity it starts; the cast fails if the
     * launch routes anywhere other than MainActivity.
     */
    static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return (MainActivity) TestApp.follow(Robolectric.buildActivity(StartActivity.class, intent).setup().get());
    }

    /** The list of the given tab of the drawer item's HomeFragment, selected as a user taps the tab. */
    static EntryListFragment list(MainActivity main, int navId, int tab) {
        // The wait's result is not asserted; a missing fragment surfaces as a failure on the lines
        // after it.
        TestApp.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("frag" + navId) != null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("frag" + navId);
        assertTrue(TestApp.waitFor(() -> home.viewPager.getAdapter() != null));
        // Selects the tab first, then takes the list fragment from the adapter's fragments at the
        // same index.
        home.tabLayout.selectTab(home.tabLayout.getTabAt(tab));
        EntryListFragment list = (EntryListFragment) ((HomeFragment.HomeAdapter) home.viewPager.getAdapter()).fragments.get(tab);
        assertTrue(TestApp.waitFor(() -> list.H != null));
        return list;
    }

    /**
     * Returns the list only once its adapter holds exactly count items; a list that overshoots or
     * never reaches count fails the assertion.
     */
    static EntryListFragment rows(EntryListFragment list, int count) {
        assertTrue(TestApp.waitFor(() -> list.listAdapter.getItemCount() == count));
        return list;
    }

    /**
     * Collects, depth first and parent before children, the text of every shown TextView under
     * view. isShown also checks ancestors, so text under a hidden parent is left out even though
     * its children are still visited.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Reads the entry straight from the app database by URL; the result is null once the entry is
     * removed, which the remove check depends on.
     */
    static FeedEntry stored(String url) {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDatabase().getEntryByUrl(url);
    }

    @Test
    public void homeHasATabPerCategoryEachListingItsFeedsEntries() {
        TestApp.pointAtServer();
        MainActivity main = launch();
        // The All items tab lists ten entries. The third tab, Tech, lists three, all from a single
        // feed.
        rows(list(main, R.id.nav_home, 0), 10);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("frag" + R.id.nav_home);
        // Tab labels are compared in order, as read from the tab layout's shown text.
        assertEquals(List.of("All items", "News", "Tech"), texts(home.tabLayout));
        EntryListFragment tech = rows(list(main, R.id.nav_home, 2), 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("Gadget Notes", tech.listAdapter.d.a(i).feedTitle);
        }
    }

    @Test
    public void aFailedLoadShowsTheErrorAndItsRetryRefreshesWithProgress() throws Exception {
        MyApplication app = TestApp.pointAtServer();
        // A loopback address that no feed is served from here, so every feed imported with this
        // base fails to load.
        String dead = "http://127.0.0.1:9/";
        AppConfig.importModuleFeeds(app, StandInServer.feedImportJson(dead));
        MainActivity main = launch();
        EntryListFragment all = list(main, R.id.nav_home, 0);
        View error = all.H.findViewById(R.id.error_view);
        assertTrue(TestApp.waitFor(() -> {
            // Advances the main looper by 50 ms on each poll, so delayed UI work such as showing
            // the error view gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return error.isShown();
        }));
        assertEquals(List.of("Something went wrong. Please try again.", "Retry"), texts(error));

        // Rewrites every stored feed URL from the dead base to the test server, so the retry can
        // succeed without importing again.
        app.getDatabase().database.getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE feed SET url = replace(url, ?, ?)", new Object[]{dead, TestApp.serverUrl()});
        all.H.findViewById(R.id.retry_btn).performClick();
        // The refresh state is checked 200 ms after the retry tap, and again 300 ms after the ten
        // rows load, by which time the error view must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(all.swipeRefresh.e);
        rows(all, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(all.swipeRefresh.e);
        assertFalse(error.isShown());
    }

    @Test
    public void anEntrysMenuBookmarksMarksReadRemovesAndSharesIt() {
        TestApp.pointAtServer();
        MainActivity main = launch();
        EntryListFragment all = rows(list(main, R.id.nav_home, 0), 10);
        FeedEntry first = all.listAdapter.d.a(0);
        // Opens a new popup on the first row for each action and takes the latest one shown:
        // bookmark, then mark read, then share.
        for (int id : new int[]{R.id.action_entry_bookmark, R.id.action_entry_mark_read, R.id.action_entry_share}) {
            all.recyclerView.getChildAt(0).performLongClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        }
        // Bookmark and mark read are checked in the database and polled, since the writes may
        // finish after the clicks return.
        assertTrue(TestApp.waitFor(() -> stored(first.url).isBookmarked == 1 && stored(first.url).isUnread == 0));
        // Share starts a chooser whose wrapped intent carries the entry URL as its text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(first.url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        all.recyclerView.getChildAt(0).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Once the entry is bookmarked, its menu titles the bookmark action Remove bookmark.
        assertEquals("Remove bookmark", popup.getMenu().findItem(R.id.action_entry_bookmark).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_entry_remove));
        // Remove takes the list from ten rows to nine and deletes the entry from the database.
        assertTrue(TestApp.waitFor(() -> all.listAdapter.getItemCount() == 9 && stored(first.url) == null));
    }

    @Test
    public void bookmarksListTheBookmarkedEntries() {
        MyApplication app = TestApp.pointAtServer();
        MainActivity main = launch();
        FeedEntry second = rows(list(main, R.id.nav_home, 0), 10).listAdapter.d.a(1);
        // Flags only the second entry's URL through updateFavorite before switching to Bookmarks,
        // so that tab should hold one row.
        app.getDatabase().updateFavorite(1, List.of(second.url));
        main.selectMenuItem(R.id.nav_bookmarks);
        EntryListFragment bookmarks = rows(list(main, R.id.nav_bookmarks, 0), 1);
        assertEquals(second.title, bookmarks.listAdapter.d.a(0).title);
    }

    @Test
    public void tappingAnEntryPagesThroughItsListWithTitleAndShare() {
        TestApp.pointAtServer();
        MainActivity main = launch();
        // The News tab holds seven entries; tapping the second one opens the paged details screen.
        EntryListFragment news = rows(list(main, R.id.nav_home, 1), 7);
        FeedEntry second = news.listAdapter.d.a(1), third = news.listAdapter.d.a(2);
        news.recyclerView.getChildAt(1).performClick();
        EntryDetailsActivity details = (EntryDetailsActivity) TestApp.follow(main);
        // The toolbar shows the category, then the position as index plus one over the count, so
        // row 1 of 7 reads 2/7.
        assertEquals(List.of("News", "2/7"), texts(details.findViewById(R.id.toolbar)).subList(0, 2));
        assertTrue(texts(details.findViewById(R.id.entry_detail_viewpager_fragment)).contains(second.title));

        EntryPagerFragment pager = (EntryPagerFragment) details.getSupportFragmentManager().findFragmentByTag("viewpager");
        // Paging to index 2 turns the counter to 3/7, shows the third entry and marks it read.
        pager.viewPager.setCurrentItem(2, true);
        TestApp.settle();
        assertEquals("3/7", texts(details.findViewById(R.id.toolbar)).get(1));
        assertTrue(texts(details.findViewById(R.id.entry_detail_viewpager_fragment)).contains(third.title));
        assertTrue(TestApp.waitFor(() -> stored(third.url).isUnread == 0));
        details.findViewById(R.id.social_more).performClick();
        TestApp.settle();
        // The share sheet's url argument starts with the URL of the current page's entry, not the
        // one first tapped.
        assertTrue(details.getSupportFragmentManager().findFragmentByTag("share_sheet").getArguments().getString("url").startsWith(third.url));
    }

    @Test
    public void theSingleEntryScreenShowsItsBackdropPanelShareButtonsAndBookmark() {
        // Switches entry taps to the single-entry layout; the flag is reset after the test.
        FirebaseRemoteConfig.setServerValue("is_single_entry_detail_layout", "true");
        TestApp.pointAtServer();
        MainActivity main = launch();
        EntryListFragment all = rows(list(main, R.id.nav_home, 0), 10);
        FeedEntry first = all.listAdapter.d.a(0);
        all.recyclerView.getChildAt(0).performClick();
        EntryDetailActivity detail = (EntryDetailActivity) TestApp.follow(main);
        assertTrue(detail.findViewById(R.id.backdrop).isShown());
        ExpandPanel panel = detail.findViewById(R.id.entry_expand_panel);
        assertEquals(List.of(first.title), texts(panel));
        // Tapping the panel adds a second line of feed title and a middle dot. The first back
        // press collapses it to the title alone and leaves the screen open.
        panel.performClick();
        assertTrue(texts(panel).get(1).startsWith(first.feedTitle + " · "));
        detail.onBackPressed();
        assertEquals(1, texts(panel).size());
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.social_more).performClick();
        TestApp.settle();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("share_sheet").getArguments().getString("url").startsWith(first.url));
        // Here the bookmark is reached through the options menu, not a popup.
        shadowOf(detail).getOptionsMenu().performIdentifierAction(R.id.action_entry_bookmark, 0);
        assertTrue(TestApp.waitFor(() -> stored(first.url).isBookmarked == 1));
    }

    @Test
    public void feedSearchListsItsResultsAndShowsNoResultsAndTheError() {
        // Makes the search action visible in MainActivity's options menu.
        FirebaseRemoteConfig.setServerValue("is_show_feed_search_button", "true");
        TestApp.pointAtServer();
        MainActivity main = launch();
        list(main, R.id.nav_home, 0);
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_entry_search).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_entry_search);
        EntrySearchActivity screen = (EntrySearchActivity) TestApp.follow(main);
        SearchView searchView = (SearchView) shadowOf(screen).getOptionsMenu().findItem(R.id.action_search_view).getActionView();
        RecyclerView results = screen.findViewById(R.id.recycler_view_list);
        View notFound = screen.findViewById(R.id.result_not_found);

        searchView.setQuery("harbor", true);
        // "harbor" matches four entries across three feeds, so at least one feed contributes two
        // of them.
        assertTrue(TestApp.waitFor(() -> results.getAdapter().getItemCount() == 4));
        List<String> feeds = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            feeds.add(((EntrySearchAdapter) results.getAdapter()).d.a(i).feedTitle);
        }
        assertTrue(feeds.containsAll(List.of("The Daily Ledger", "City Wire", "Gadget Notes")));

        searchView.setQuery("zeppelin", true);
        assertTrue(TestApp.waitFor(() -> notFound.isShown()));
        assertEquals(List.of("No results found", "Try different keywords."), texts(notFound));

        // Gadget Notes alone has a projector post, and its blog search is on the Google APIs host
        String googleApis = FirebaseRemoteConfig.getInstance().getString("youtube_api_base_url");
        // Points the API base at a path on the test server and drops the active network, so the
        // projector search shows the offline message with a retry button.
        FirebaseRemoteConfig.setServerValue("youtube_api_base_url", TestApp.serverUrl() + "gone/youtube/v3/");
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        searchView.setQuery("projector", true);
        assertTrue(TestApp.waitFor(() -> texts(notFound).contains("Retry")));
        assertEquals("No network connection.", texts(notFound).get(0));

        // Restores both the saved base URL and the network before retrying, since the reset after
        // the test does not cover this key.
        FirebaseRemoteConfig.setServerValue("youtube_api_base_url", googleApis);
        shadowOf(network).setActiveNetworkInfo(online);
        notFound.findViewById(R.id.retry_btn).performClick();
        // After the retry, a single result is expected: the projector post, read once the list
        // settles.
        assertTrue(TestApp.waitFor(() -> results.getAdapter().getItemCount() == 1));
        TestApp.settle();
        assertEquals("A projector the size of a phone", ((EntrySearchAdapter) results.getAdapter()).d.a(0).title);
    }

    @Test
    public void theEntryScreensShowTheirBannerAndInterstitialWhenTheirFlagsAreOn() {
        // Both ad flags are set before launch, so the details screen can pick them up when it is
        // created.
        FirebaseRemoteConfig.setServerValue("show_banner_ads_entry_detail_top", "true");
        FirebaseRemoteConfig.setServerValue("show_interstitial_entry_detail", "true");
        TestApp.pointAtServer();
        MainActivity main = launch();
        EntryListFragment all = rows(list(main, R.id.nav_home, 0), 10);
        all.recyclerView.getChildAt(0).performClick();
        EntryDetailsActivity details = (EntryDetailsActivity) TestApp.follow(main);
        // One banner view is placed in the top banner container.
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.bannerLayoutTop)).getChildCount());
        assertTrue(TestApp.waitFor(() -> details.interstitialAd != null));
        // With an interstitial loaded, the first back press shows the ad and keeps the screen
        // open; the second back press finishes it.
        details.onBackPressed();
        TestApp.settle();
        assertTrue(details.showingAd);
        assertFalse(details.isFinishing());
        details.onBackPressed();
        assertTrue(details.isFinishing());
    }
}
