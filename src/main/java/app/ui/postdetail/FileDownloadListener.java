/*
 * Receives WebView download requests for a PostDetailFragment. It passes them to
 * AppUtils.startDownload as a Bundle with the URL, a guessed file name and a resolved MIME type
 * under "x_mime_type".
 */
package app.ui.postdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import app.news.core.util.AppUtils;

public final class FileDownloadListener implements DownloadListener {

    public final PostDetailFragment fragment;

    public FileDownloadListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimeType, long contentLength) {
        // Any exception while building or starting the download is caught and dropped, so the
        // WebView callback returns normally.
        try {
            if (!TextUtils.isEmpty(url)) {
                // The MIME type is resolved first so the file name guess can use it, for example
                // to add an extension when the URL has none.
                String resolvedMimeType = AppUtils.getMimeType(url, mimeType);
                String fileName = URLUtil.guessFileName(url, contentDisposition, resolvedMimeType);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", fileName);
                bundle.putString("x_mime_type", resolvedMimeType);
                AppUtils.startDownload(fragment.l(), bundle);
            }
        } catch (Exception e) {
            // Download failures are ignored
        }
    }
}
