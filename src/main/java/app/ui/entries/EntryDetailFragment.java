/*
 * One feed entry (argument "entry_id"): a page of EntryPagerFragment and the body of EntryDetailActivity.
 * reload() runs EntryLoadTask, which reads the entry off the UI thread, and EntryBindTask binds it: the
 * expand panel (the title; the feed, author and date when expanded) and the content in a WebView, whose
 * web videos go fullscreen through FullscreenChromeClient and FullscreenToggle. Opening the entry marks
 * it read (EntryRemoveTask). The options menu bookmarks or unbookmarks it (FavoriteUpdateTask), shares
 * its link (ShareLinkListener) or opens the share sheet (MenuItemClickListener).
 */
package app.ui.entries;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlarex.R;
import com.garlarex.app.MyApplication;
import com.garlarex.app.ui.expand.ExpandPanel;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import app.config.AppExecutors;
import app.data.model.FeedEntry;
import app.ui.expand.FullscreenChromeClient;

public class EntryDetailFragment extends Fragment {

    public int entryId;
    public int postId;
    public String entryUrl;
    public String entryTitle;
    public String entrySource;
    public String thumbUrl;
    public int favorite;
    public int savedSystemUiVisibility;
    public int savedNavigationBarColor;
    public int savedOrientation;
    public ExpandPanel expandPanel;
    public TextView titleView;
    public TextView metaView;
    public WebView webView;
    /**
     * Runs the entry load, the read-mark (EntryRemoveTask) and the bookmark update
     * (FavoriteUpdateTask) off the UI thread.
     */
    public final Executor executor = new AppExecutors().diskIO;

    /** Reads the fragment's entry from the database; the fragment is held weakly while it loads. */
    public static class EntryLoader {
        /**
         * Held weakly so a pending load does not keep a closed fragment in memory; EntryBindTask
         * drops the result when get() returns null.
         */
        public final WeakReference<EntryDetailFragment> fragmentRef;
        public final Context context;
        public final int entryId;

        public EntryLoader(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            // Needs an attached activity, which is why reload() checks l() before building a
            // loader; the application context is what loadEntry casts to MyApplication.
            context = fragment.l().getApplicationContext();
            // Copied when the loader is built, so a later change to the fragment's entryId does
            // not affect a load already queued.
            entryId = fragment.entryId;
        }

        /**
         * Reads on the executor's thread; a null result (no such entry) makes EntryBindTask skip
         * the bind.
         */
        public FeedEntry loadEntry() {
            return ((MyApplication) context).getDatabase().getEntryById(entryId);
        }
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        E0(true);
        // Without arguments entryId keeps its default of 0.
        if (g_4 != null) {
            entryId = g_4.getInt("entry_id");
        }
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_detail, container, false);
        expandPanel = view.findViewById(R.id.entry_expand_panel);
        titleView = view.findViewById(R.id.entry_title);
        metaView = view.findViewById(R.id.entry_meta);
        webView = view.findViewById(R.id.entry_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // When a page video goes fullscreen, the client hides entry_content and puts the video's
        // view into entry_video_layout; FullscreenToggle is told on entering and on leaving.
        FullscreenChromeClient chromeClient = new FullscreenChromeClient(view.findViewById(R.id.entry_content),
                view.findViewById(R.id.entry_video_layout));
        chromeClient.toggledFullscreenListener = new FullscreenToggle(this);
        webView.setWebChromeClient(chromeClient);
        return view;
    }

    @Override
    public void N(Bundle savedInstanceState) {
        F = true;
        // The load and the read-mark go to the same executor, one queued right after the other.
        reload();
        executor.execute(new EntryRemoveTask(this));
    }

    public void reload() {
        // Without an activity no load is queued, since EntryLoader cannot get a context.
        if (l() != null) {
            executor.execute(new EntryLoadTask(new EntryLoader(this), this));
        }
    }

    /** EntryBindTask's step on the UI thread. */
    public void bind(FeedEntry entry) {
        // Kept on the fragment for the options menu and for shareArgs, which read these fields
        // after the bind.
        entryUrl = entry.url;
        entryTitle = entry.title;
        entrySource = entry.feedTitle;
        thumbUrl = entry.thumbUrl;
        postId = entry.postId;
        favorite = entry.isBookmarked;
        titleView.setText(entry.title);
        // The parts are joined with " · ", and only once something is already there; feed "F",
        // author "A" and an empty date give "F · A", while a null feed and author "A" give just
        // "A".
        StringBuilder meta = new StringBuilder(entry.feedTitle == null ? "" : entry.feedTitle);
        for (String part : new String[]{entry.author, entry.date}) {
            if (!TextUtils.isEmpty(part)) {
                meta.append(meta.length() > 0 ? " · " : "").append(part);
            }
        }
        metaView.setText(meta);
        // An empty content falls back to the excerpt; when both are missing the page body is
        // empty.
        String body = TextUtils.isEmpty(entry.content) ? entry.excerpt : entry.content;
        // The entry URL as base lets relative links and images in the body resolve; the inline
        // style caps media at the screen width.
        webView.loadDataWithBaseURL(entry.url, "<html><head><meta name=\"viewport\" content=\"width=device-width,"
                + " initial-scale=1\"><style>img,video,iframe{max-width:100%;height:auto}</style></head><body>"
                + (body == null ? "" : body) + "</body></html>", "text/html", "UTF-8", null);
        // Makes the menu be prepared again, now that entryUrl and favorite are set.
        l().invalidateOptionsMenu();
    }

    @Override
    public void W(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_entry_detail, menu);
    }

    @Override
    public void k0(Menu menu) {
        MenuItem bookmark = menu.findItem(R.id.action_entry_bookmark);
        // Before the entry is bound entryUrl is empty, so the items keep their inflated defaults
        // and get no listeners.
        if (bookmark == null || TextUtils.isEmpty(entryUrl)) return;
        // A favorite of 1 means bookmarked: the item then offers to unbookmark and shows the
        // filled icon.
        bookmark.setTitle(favorite == 1 ? R.string.entry_unbookmark : R.string.entry_bookmark);
        bookmark.setIcon(favorite == 1 ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_outline_24dp);
        bookmark.setOnMenuItemClickListener(item -> {
            executor.execute(new FavoriteUpdateTask(this));
            return true;
        });
        // The share listeners capture the current entryUrl; they are set again each time the menu
        // is prepared.
        menu.findItem(R.id.action_entry_share).setOnMenuItemClickListener(new ShareLinkListener(this, entryUrl));
        menu.findItem(R.id.action_entry_share_via).setOnMenuItemClickListener(new MenuItemClickListener(this, entryUrl));
    }

    public void onEnterFullscreen() {
        // The toolbar is looked up in the activity, so a host layout without one is left as it is.
        View toolbar = l().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    public void onExitFullscreen() {
        View toolbar = l().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void Z() {
        if (webView != null) {
            // The WebView is destroyed with the view; the field still points to it afterwards.
            webView.destroy();
        }
        F = true;
    }

    /**
     * The share details for a detail screen's share buttons: those of the entry the pager shows (the
     * page fragment "f" + item id under the "viewpager" fragment), else the screen's own bundle.
     */
    public static Bundle shareArgs(FragmentActivity activity, Bundle args) {
        // Any missing piece (no pager fragment, no ViewPager, or no adapter) falls back to the
        // screen's own bundle.
        Fragment pager = activity.getSupportFragmentManager().findFragmentByTag("viewpager");
        if (!(pager instanceof EntryPagerFragment) || ((EntryPagerFragment) pager).viewPager == null
                || ((EntryPagerFragment) pager).viewPager.getAdapter() == null) {
            return args;
        }
        EntryPagerFragment entries = (EntryPagerFragment) pager;
        // The page is found by the tag ViewPager2's FragmentStateAdapter gives its fragments, "f"
        // plus the item id; an item id of 7 gives "f7".
        Fragment page = entries.getChildFragmentManager().findFragmentByTag("f"
                + entries.viewPager.getAdapter().getItemId(entries.viewPager.getCurrentItem()));
        // A page whose entry is not bound yet has a null entryUrl, so the screen's own bundle is
        // used.
        if (!(page instanceof EntryDetailFragment) || ((EntryDetailFragment) page).entryUrl == null) {
            return args;
        }
        EntryDetailFragment entry = (EntryDetailFragment) page;
        // The bundle is copied so the caller's args stay unchanged; null args give a bundle
        // holding only the four keys below.
        Bundle shown = args == null ? new Bundle() : new Bundle(args);
        shown.putInt("post_id", entry.postId);
        shown.putString("title", entry.entryTitle);
        shown.putString("url", entry.entryUrl);
        shown.putString("thumb_url", entry.thumbUrl);
        return shown;
    }
}
