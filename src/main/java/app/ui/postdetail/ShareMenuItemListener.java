/*
 * Handles a share menu item by passing a non-empty URL to AppUtils.shareUrl. An empty or null URL
 * does nothing, and false is returned so the click is not consumed.
 */
package app.ui.postdetail;

import android.text.TextUtils;
import android.view.MenuItem;

import app.news.core.util.AppUtils;

public final class ShareMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final PostDetailFragment fragment;
    public final String url;

    public ShareMenuItemListener(PostDetailFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!TextUtils.isEmpty(url)) {
            AppUtils.shareUrl(fragment.l(), url);
        }
        return false;
    }
}
