/*
 * Opens a DetailFragment for the URL key bound at construction. It borrows the host
 * EntryDetailFragment's title and source only when the key matches its entryUrl.
 */
package app.ui.entries;

import android.text.TextUtils;
import android.view.MenuItem;

import com.garlarex.R;
import app.share.ui.DetailFragment;
import app.news.core.util.AppUtils;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    public final EntryDetailFragment fragment;
    public final String key;

    public MenuItemClickListener(EntryDetailFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Show the detail dialog fragment.
        final EntryDetailFragment fragment = this.fragment;
        final String urlName = this.key;

        // An empty key opens nothing. Every path returns false, so the click is never reported as
        // consumed.
        if (TextUtils.isEmpty(urlName)) return false;

        String source = "";
        String searchName = "";
        try {
            // For any other URL, title and source stay empty strings and only the URL is passed
            // on, with -1 as the first argument.
            if (urlName.equals(fragment.entryUrl)) {
                searchName = fragment.entryTitle;
                source = fragment.entrySource;
            }
        } catch (Exception ignored) {
        }

        DetailFragment detailFragment = DetailFragment.newInstance(AppUtils.createShareBundle(-1,
                searchName, urlName, source, urlName, fragment.E(R.string.scheme_my_app)));
        detailFragment.U0(fragment.n(), detailFragment.y_2);
        return false;
    }
}
