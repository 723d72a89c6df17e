/*
 * Handles a download menu item. For a non-empty URL it guesses a file name and passes the URL and
 * name, as "url" and "title" in a Bundle, to AppUtils.startDownload.
 */
package app.ui.postdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.URLUtil;

import app.news.core.util.AppUtils;

public final class DownloadMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final PostDetailFragment fragment;
    public final String url;

    public DownloadMenuItemListener(PostDetailFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!TextUtils.isEmpty(url)) {
            // With no content disposition or MIME type given, the name is guessed from the URL
            // alone.
            String fileName = URLUtil.guessFileName(url, null, null);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", fileName);
            AppUtils.startDownload(fragment.l(), bundle);
        }
        // Returning false leaves the click unconsumed, so normal menu handling still runs.
        return false;
    }
}
