/*
 * A non-video wp post in PostDetailActivity (arguments: the post bundle). It shows the title, the date and
 * the content in a WebView; once the page has loaded, a row that opens the post on its site appears
 * (ShowLoadMoreRunnable). A WebView download goes through FileDownloadListener, and a long press on a
 * link offers share, download and report (the three menu listeners). The page is drawn again when
 * "global_refresh" or "entry_detail_font_size" changes (PrefsRefreshListener).
 */
package app.ui.postdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garlarex.R;
import com.garlarex.app.utils.PrefsHelper;

import app.news.core.util.AppUtils;

public class PostDetailFragment extends Fragment {
    public String postUrl;
    public String postTitle;
    public String postContent;
    public long postDate;
    public LinearLayout loadMoreLayout;
    public WebView webView;
    public final PrefsRefreshListener prefsListener = new PrefsRefreshListener(this);

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        Bundle args = g_4 == null ? new Bundle() : g_4;
        postUrl = args.getString("url", "");
        postTitle = args.getString("title", "");
        postContent = args.getString("content", "");
        postDate = args.getLong("date_millis");
        PrefsHelper.registerListener(y0(), prefsListener);
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_detail, container, false);
        ((TextView) view.findViewById(R.id.post_title)).setText(Html.fromHtml(postTitle, Html.FROM_HTML_MODE_LEGACY));
        ((TextView) view.findViewById(R.id.post_date)).setText(postDate <= 0 ? ""
                : DateUtils.formatDateTime(y0(), postDate, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
        loadMoreLayout = view.findViewById(R.id.post_load_more);
        loadMoreLayout.setOnClickListener(v -> AppUtils.openUrl(l(), postUrl, 0));
        webView = view.findViewById(R.id.post_web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView page, String url) {
                new Handler(Looper.getMainLooper()).post(new ShowLoadMoreRunnable(PostDetailFragment.this));
            }
        });
        webView.setDownloadListener(new FileDownloadListener(this));
        webView.setOnCreateContextMenuListener((menu, v, info) -> {
            String link = webView.getHitTestResult().getExtra();
            if (!TextUtils.isEmpty(link)) {
                menu.add(R.string.wp_post_share_link).setOnMenuItemClickListener(new ShareMenuItemListener(this, link));
                menu.add(R.string.wp_post_download_link).setOnMenuItemClickListener(new DownloadMenuItemListener(this, link));
                menu.add(R.string.report).setOnMenuItemClickListener(new ReportMenuItemListener(this, link));
            }
        });
        refreshContent();
        return view;
    }

    /** Draws the post's content again. */
    public void refreshContent() {
        if (webView != null) {
            webView.loadDataWithBaseURL(postUrl, "<html><head><meta name=\"viewport\" content=\"width=device-width,"
                    + " initial-scale=1\"><style>img,video,iframe{max-width:100%;height:auto}</style></head><body>"
                    + postContent + "</body></html>", "text/html", "UTF-8", null);
        }
    }

    @Override
    public void Z() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        F = true;
    }

    @Override
    public void Y() {
        PrefsHelper.unregisterListener(y0(), prefsListener);
        F = true;
    }
}
