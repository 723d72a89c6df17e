package app.ui.entries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.config.AppConfig;
import app.data.model.FeedEntry;
import com.garlarex.R;
import com.garlarex.app.MyApplication;
import com.garlarex.app.StartActivity;
import com.garlarex.app.TestApp;
import com.garlarex.app.ui.activities.MainActivity;
import com.garlarex.app.ui.activities.feed.EntryDetailsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return (MainActivity) TestApp.follow(Robolectric.buildActivity(StartActivity.class, intent).setup().get());
    }

    /** The list of the given tab of the drawer item's HomeFragment, once its rows are there. */
    static EntryListFragment list(MainActivity main, int navId, int tab) {
        TestApp.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("frag" + navId) != null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("frag" + navId);
        assertTrue(TestApp.waitFor(() -> home.viewPager.getAdapter() != null));
        home.tabLayout.selectTab(home.tabLayout.getTabAt(tab));
        EntryListFragment list = (EntryListFragment) ((HomeFragment.HomeAdapter) home.viewPager.getAdapter()).fragments.get(tab);
        TestApp.waitFor(() -> list.listAdapter != null && list.listAdapter.getItemCount() > 0);
        return list;
    }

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

    static FeedEntry stored(String url) {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDatabase().getEntryByUrl(url);
    }

    @Test
    public void homeHasATabPerCategoryEachListingItsFeedsEntries() {
        TestApp.pointAtServer();
        MainActivity main = launch();
        EntryListFragment all = list(main, R.id.nav_home, 0);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("frag" + R.id.nav_home);
        assertEquals(List.of("All items", "News", "Tech"), texts(home.tabLayout));
        assertEquals(10, all.listAdapter.getItemCount());
        EntryListFragment tech = list(main, R.id.nav_home, 2);
        assertEquals(3, tech.listAdapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Gadget Notes", tech.listAdapter.d.a(i).feedTitle);
        }
    }

    @Test
    public void aFailedLoadShowsTheErrorAndItsRetryRefreshesWithProgress() throws Exception {
        MyApplication app = TestApp.pointAtServer();
        String dead = "http://127.0.0.1:9/";
        AppConfig.importModuleFeeds(app, StandInServer.feedImportJson(dead));
        MainActivity main = launch();
        EntryListFragment all = list(main, R.id.nav_home, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View error = all.H.findViewById(R.id.error_view);
        assertTrue(error.isShown());
        assertEquals(List.of("Something went wrong. Please try again.", "Retry"), texts(error));

        app.getDatabase().database.getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE feed SET url = replace(url, ?, ?)", new Object[]{dead, TestApp.serverUrl()});
        all.H.findViewById(R.id.retry_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(all.swipeRefresh.e);
        assertTrue(TestApp.waitFor(() -> all.listAdapter.getItemCount() == 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(all.swipeRefresh.e);
        assertFalse(error.isShown());
    }

    @Test
    public void anEntrysMenuBookmarksMarksReadRemovesAndSharesIt() {
        TestApp.pointAtServer();
        MainActivity main = launch();
        EntryListFragment all = list(main, R.id.nav_home, 0);
        FeedEntry first = all.listAdapter.d.a(0);
        Runnable[] pick = new Runnable[1];
        for (int id : new int[]{R.id.action_entry_bookmark, R.id.action_entry_mark_read, R.id.action_entry_share}) {
            all.recyclerView.getChildAt(0).performLongClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        }
        assertTrue(TestApp.waitFor(() -> stored(first.url).isBookmarked == 1 && stored(first.url).isUnread == 0));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(first.url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        all.recyclerView.getChildAt(0).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Remove bookmark", popup.getMenu().findItem(R.id.action_entry_bookmark).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_entry_remove));
        assertTrue(TestApp.waitFor(() -> all.listAdapter.getItemCount() == 9 && stored(first.url) == null));
    }

    @Test
    public void bookmarksListTheBookmarkedEntries() {
        TestApp.pointAtServer();
        MainActivity main = launch();
        EntryListFragment all = list(main, R.id.nav_home, 0);
        FeedEntry second = all.listAdapter.d.a(1);
        all.recyclerView.getChildAt(1).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_entry_bookmark));
        TestApp.waitFor(() -> stored(second.url).isBookmarked == 1);

        main.selectMenuItem(R.id.nav_bookmarks);
        EntryListFragment bookmarks = list(main, R.id.nav_bookmarks, 0);
        assertEquals(1, bookmarks.listAdapter.getItemCount());
        assertEquals(second.title, bookmarks.listAdapter.d.a(0).title);
    }

    @Test
    public void tappingAnEntryPagesThroughItsListWithTitleAndShare() {
        TestApp.pointAtServer();
        MainActivity main = launch();
        EntryListFragment news = list(main, R.id.nav_home, 1);
        FeedEntry second = news.listAdapter.d.a(1), third = news.listAdapter.d.a(2);
        news.recyclerView.getChildAt(1).performClick();
        EntryDetailsActivity details = (EntryDetailsActivity) TestApp.follow(main);
        assertEquals(List.of("News", "2/7"), texts(details.findViewById(R.id.toolbar)).subList(0, 2));
        assertTrue(texts(details.findViewById(R.id.entry_detail_viewpager_fragment)).contains(second.title));

        EntryPagerFragment pager = (EntryPagerFragment) details.getSupportFragmentManager().findFragmentByTag("viewpager");
        pager.viewPager.setCurrentItem(2, true);
        TestApp.settle();
        assertEquals("3/7", texts(details.findViewById(R.id.toolbar)).get(1));
        assertTrue(texts(details.findViewById(R.id.entry_detail_viewpager_fragment)).contains(third.title));
        assertTrue(TestApp.waitFor(() -> stored(third.url).isUnread == 0));
        details.findViewById(R.id.social_more).performClick();
        TestApp.settle();
        androidx.fragment.app.Fragment sheet = details.getSupportFragmentManager().findFragmentByTag("share_sheet");
        assertTrue(sheet.getArguments().getString("url").startsWith(third.url));
    }
}
