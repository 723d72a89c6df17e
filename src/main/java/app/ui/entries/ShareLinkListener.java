/*
 * Shares a fixed link from the fragment's l() through AppUtils.shareLink when the link is
 * non-empty. Returning false leaves the click unconsumed for other menu handling.
 */
package app.ui.entries;

import android.text.TextUtils;
import android.view.MenuItem;

import app.news.core.util.AppUtils;

public final class ShareLinkListener implements MenuItem.OnMenuItemClickListener {

    public final EntryDetailFragment fragment;

    public final String link;

    public ShareLinkListener(EntryDetailFragment entryDetailFragment, String str) {
        this.fragment = entryDetailFragment;
        this.link = str;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (!TextUtils.isEmpty(link)) {
            AppUtils.shareUrl(fragment.l(), link);
        }
        return false;
    }
}
