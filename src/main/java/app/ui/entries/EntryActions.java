/*
 * What a Home row does. A tap opens the entry: the pager over the row's list (EntryDetailsActivity,
 * request 101, which brings EntryListFragment.O back to the last page's row), or the single-entry screen
 * when the remote flag is_single_entry_detail_layout is on. A long press shows the entry's menu:
 * bookmark or unbookmark, mark read, remove, share link; the database work runs on AppExecutors.
 */
package app.ui.entries;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;

import com.garlarex.R;
import com.garlarex.app.MyApplication;
import com.garlarex.app.ui.activities.feed.EntryDetailActivity;
import com.garlarex.app.ui.activities.feed.EntryDetailsActivity;

import java.util.Collections;
import java.util.List;

import app.ads.AppDatabase2;
import app.config.AppExecutors;
import app.data.model.FeedEntry;
import app.news.core.util.AppUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class EntryActions {

    private EntryActions() {
    }

    /**
     * Packs the list's state (position, category) and the entry's fields into one bundle, passed
     * under the extra "i_bundle" to either detail screen.
     */
    public static void open(EntryListFragment fragment, FeedEntry entry) {
        Activity activity = fragment.l();
        // Does nothing without an entry, or when l() returns null.
        if (entry == null || activity == null) return;
        Bundle args = new Bundle();
        args.putInt("position", fragment.position);
        args.putInt("cat_id", fragment.catId);
        args.putBoolean("is_category", fragment.isCategory);
        // With g_4 null, category_name is stored as null.
        args.putString("category_name", fragment.g_4 == null ? null : fragment.g_4.getString("category_name"));
        args.putInt("entry_id", entry.id);
        args.putInt("post_id", entry.postId);
        args.putString("title", entry.title);
        args.putString("url", entry.url);
        args.putString("thumb_url", entry.thumbUrl);
        // The flag is read on every tap, so an activated config change applies to the next
        // opening. An unset flag reads false and picks the pager.
        boolean single = FirebaseRemoteConfig.getInstance().getBoolean("is_single_entry_detail_layout");
        Intent intent = new Intent(activity, single ? EntryDetailActivity.class : EntryDetailsActivity.class);
        intent.putExtra("i_bundle", args);
        // The activity starts the screen, not the fragment, so the result with code 101 arrives in
        // the activity's onActivityResult.
        activity.startActivityForResult(intent, 101);
    }

    public static void showMenu(EntryListFragment fragment, View anchor, FeedEntry entry) {
        Activity activity = fragment.l();
        if (entry == null || activity == null) return;
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.inflate(R.menu.menu_entry_item);
        // The title follows the entry's state when the menu is built; the handler below toggles
        // that same captured state.
        popup.getMenu().findItem(R.id.action_entry_bookmark)
                .setTitle(entry.isBookmarked == 1 ? R.string.entry_unbookmark : R.string.entry_bookmark);
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            // Share returns before the database is fetched, so it needs no disk work.
            if (id == R.id.action_entry_share) {
                AppUtils.shareUrl(activity, entry.url);
                return true;
            }
            AppDatabase2 db = ((MyApplication) activity.getApplicationContext()).getDatabase();
            // Bookmark and read status are written by URL; removal goes by entry id.
            List<String> urls = Collections.singletonList(entry.url);
            // Writes run on the disk executor, off the main thread. A new AppExecutors is created
            // for each click.
            new AppExecutors().diskIO.execute(() -> {
                if (id == R.id.action_entry_bookmark) {
                    // The new value is the opposite of the flag captured when the menu was shown:
                    // 1 becomes 0 and 0 becomes 1.
                    db.updateFavorite(entry.isBookmarked == 1 ? 0 : 1, urls);
                } else if (id == R.id.action_entry_mark_read) {
                    // Passes 0, the value this menu writes for "read".
                    db.updateReadStatus(0, urls);
                } else {
                    // Any item id other than bookmark, mark read and share falls through to
                    // deletion.
                    db.deleteItemsByIds(Collections.singletonList(entry.id));
                }
            });
            // Returning true marks the click as handled, including before the background write
            // finishes.
            return true;
        });
        popup.show();
    }
}
