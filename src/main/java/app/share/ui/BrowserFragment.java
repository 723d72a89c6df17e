/*
 * A bottom sheet with a WebView showing the address under "url" (the post's EPG link).
 */
package app.share.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BrowserFragment extends BottomSheetDialogFragment {
    /**
     * Nothing in this class reads the tag; it is a per-instance field, so using it needs a
     * fragment instance.
     */
    public final String dialogTag = "browser_sheet";
    public WebView webView;

    public static BrowserFragment newInstance(Bundle data) {
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView is built in code rather than inflated. It fills the width and is 400 dp
        // tall; the density factor turns dp into pixels, e.g. 400 × 2.75 = 1100 px on a 2.75x
        // screen.
        webView = new WebView(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (400 * inflater.getContext().getResources().getDisplayMetrics().density)));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        // With no arguments or no "url" entry, the WebView stays blank.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        // destroy() frees the WebView's native resources before the view goes away. Nulling the
        // field drops the dead view, and the check keeps a repeat call from touching it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
