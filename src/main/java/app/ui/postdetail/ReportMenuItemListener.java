/*
 * Handles a menu item by opening a DetailFragment dialog built from a share bundle for the given
 * URL. The post's title and content go into the bundle only when the URL is the post's own.
 */
package app.ui.postdetail;

import android.text.TextUtils;
import android.view.MenuItem;

import com.garlarex.R;

import app.share.ui.DetailFragment;
import app.news.core.util.AppUtils;

public final class ReportMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final PostDetailFragment fragment;
    public final String url;

    public ReportMenuItemListener(PostDetailFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Title starts empty, so any URL other than the post's own gets an empty title.
        String title = "";
        if (!TextUtils.isEmpty(url)) {
            String content;
            // An exception while reading the post fields resets content to empty; title keeps
            // whatever was assigned before the failure.
            try {
                // Title and content are only known for the post's own URL
                if (url.equals(fragment.postUrl)) {
                    title = fragment.postTitle;
                    content = fragment.postContent;
                } else {
                    content = "";
                }
            } catch (Exception e) {
                content = "";
            }
            // The -1 and the scheme string are passed straight to AppUtils.createShareBundle, and
            // the URL fills two of its arguments.
            DetailFragment dialog = DetailFragment.newInstance(AppUtils.createShareBundle(-1, title, url, content, url, fragment.E(R.string.scheme_my_app)));
            dialog.U0(fragment.n(), dialog.y_2);
        }
        // Returning false lets the menu click keep propagating.
        return false;
    }
}
