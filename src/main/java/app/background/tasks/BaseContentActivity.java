/*
 * Hosts a video embed inside a WebView for a subclass activity, and manages the ad banners, an
 * optional interstitial and fullscreen video around it. onCreate reads the launch bundle from the
 * Intent or from saved state, builds the WebView with its settings and clients, then calls
 * loadEmbedHtml, which wraps videoUrl in an iframe page and loads it under a chosen base URL. The
 * WebView clients block all navigation and, once a page finishes, simulate a tap in its center
 * unless an interstitial is pending. FullscreenToggleListener, StopRefreshRunnable and the ad
 * callbacks in this package read and write the public fields here, so those fields are shared
 * state. onPause, onResume and onDestroy pause, resume and release what onCreate and the banner
 * loaders created.
 */
package app.background.tasks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AppConfig;
import app.ads.AdHelper;
import app.ui.expand.FullscreenChromeClient;
import app.share.ui.DetailFragment;
import app.share.target.ShareTarget;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.app.ui.activities.feed.BackNavigation;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.garlarex.R;
import com.garlarex.app.model.streaming.StreamData;

import app.analytics.AnalyticsHelper;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.UUID;

/**
 * Subclasses supply the layout through getLayoutId. A value of zero or less skips all setup in
 * onCreate and leaves webView and swipeRefresh null, which is why the lifecycle methods null-check
 * them. The activity registers itself as the swipe layout's refresh listener.
 */
public abstract class BaseContentActivity extends PostBaseActivity implements SwipeRefreshLayout.h_2 {
    public String url;
    public WebView webView;
    /**
     * Window state that FullscreenToggleListener captures on entering fullscreen and restores on
     * leaving: the system UI flags here, the navigation bar color in savedOrientationFlag, and the
     * requested orientation in savedRequestedOrientation.
     */
    public int savedUiVisibility;
    public int savedOrientationFlag;
    public int savedRequestedOrientation;
    public FrameLayout webContainer;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Banner containers are created on demand: fullscreenAdContainer by FullscreenToggleListener
     * and bottomAdContainer by loadBottomBanner. This class's lifecycle methods pause, resume and
     * destroy both.
     */
    public com.google.android.gms.ads.AdView fullscreenAdContainer;
    public com.google.android.gms.ads.AdView bottomAdContainer;
    public AdView facebookFullscreenBanner;
    public AdView facebookBottomBanner;
    public MoPubView mopubBanner;
    /**
     * Launch bundle holding title, url, videoUrl, content, thumbFull, post_id and x_stream_data.
     * onSaveInstanceState saves it so it survives recreation, and it stays null if the Intent
     * carried no extras.
     */
    public Bundle args;
    public StreamData streamData;
    public MoPubInterstitial mopubInterstitial;
    public InterstitialAd interstitialAd;
    /**
     * ActivityAdLoadCallback sets this when a load succeeds and clears it on failure;
     * ActivityFullScreenAdCallback clears it once the ad has shown.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public AlertDialog loadingDialog;
    /**
     * When true, back goes through goHome instead of SessionTracker.onBack, and no interstitial is
     * loaded or waited for.
     */
    public boolean isGoHome;
    public String videoUrl;
    public FullscreenChromeClient fullscreenHelper;
    /**
     * onCreate reads this from args, but loadEmbedHtml then overwrites it with the generated
     * iframe markup.
     */
    public String content;
    /**
     * A single final instance, so the listener object registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new InterstitialPrefsListener(this);

    /**
     * Chosen when AppUtils.supportsWebResourceRequest is true. It holds the activity only weakly,
     * and after a page finishes it does nothing if the activity has been collected or is
     * finishing.
     */
    public static class UrlWebClient extends WebViewClient {
        public final WeakReference<BaseContentActivity> activityRef;

        public UrlWebClient(BaseContentActivity baseContentActivity) {
            activityRef = new WeakReference<>(baseContentActivity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true cancels every navigation the page starts, so links inside the embed
            // never move the WebView off the generated page.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BaseContentActivity baseContentActivity = activityRef.get();
            if (baseContentActivity == null || baseContentActivity.isFinishing())
                return;
            tapViewCenter(baseContentActivity, view);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Same behavior as UrlWebClient, but through the older String-based shouldOverrideUrlLoading;
     * onCreate picks it when supportsWebResourceRequest is false.
     */
    public static class LegacyUrlWebClient extends WebViewClient {
        public final WeakReference<BaseContentActivity> activityRef;

        public LegacyUrlWebClient(BaseContentActivity baseContentActivity) {
            activityRef = new WeakReference<>(baseContentActivity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BaseContentActivity baseContentActivity = activityRef.get();
            if (baseContentActivity == null || baseContentActivity.isFinishing())
                return;
            tapViewCenter(baseContentActivity, view);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    public void shareContent(String packageType) {
        // Does nothing when args is null, for example when the Intent had no extras.
        if (args != null) {
            AnalyticsHelper.logPostView(this, args.getString("title"),
                    args.getString("url"),
                    packageType);
        }
    }

    // Simulates a tap in the middle of the web view, unless an interstitial is about to be shown
    public static void tapViewCenter(BaseContentActivity baseContentActivity, WebView view) {
        try {
            // Same condition onCreate uses to show the loading dialog, so no tap is sent while an
            // interstitial is expected.
            boolean showInterstitial = AppConfig.isShowInterstitialWpPostDetail() && !baseContentActivity.isGoHome;
            if (showInterstitial) {
                return;
            }
            final long currTime = SystemClock.uptimeMillis();
            // The center point is the view's layout position plus half its size, and integer
            // division drops the odd pixel: left 0 and width 1081 give x 540.
            final float x = view.getLeft() + (view.getWidth() / 2), y = view.getTop() + (view.getHeight() / 2);

            // The down event is stamped 100 ms after its down time and the up event 2 ms later, so
            // the pair reads as one short tap at a single point.
            MotionEvent downEvent = MotionEvent.obtain(currTime, currTime + 100, MotionEvent.ACTION_DOWN, x, y, 0);
            downEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);
            MotionEvent upEvent = MotionEvent.obtain(currTime, currTime + 100 + 2, MotionEvent.ACTION_UP, x, y, 0);
            upEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);

            // Down is dispatched before up so the pair forms a click; any exception thrown along
            // the way is swallowed.
            view.dispatchTouchEvent(downEvent);
            view.dispatchTouchEvent(upEvent);
        } catch (Exception ignored) {
        }
    }

    public abstract int getLayoutId();

    @Override
    public void onBackPressed() {
        // The fullscreen helper gets the back press first. The activity falls back to its own
        // routing only when the helper is null or returns false.
        if (fullscreenHelper == null || !fullscreenHelper.onBackPressed()) {
            if (!isGoHome) {
                BackNavigation.onBack();
            } else {
                goHome(this);
            }
        }
    }

    public void onClickButton(View view) {
        // args must be non-null here. post_id falls back to -1, and url fills two positions of the
        // share bundle.
        Bundle data = AppUtils.createShareBundle(args.getInt("post_id", -1), args.getString("title"),
                args.getString("url"), args.getString("thumbFull"),
                args.getString("url"),
                getString(R.string.scheme_my_app));
        DetailFragment detailFragment;
        // Each share button maps to its ShareTarget, since valueOf of a constant's own name
        // returns that constant. social_more instead builds a fragment from the bundle and passes
        // it to U0. Any other view id does nothing.
        if (view.getId() == R.id.share_whatsapp) {
            detailFragment = new DetailFragment();
            detailFragment.share(this, data, ShareTarget.valueOf(ShareTarget.WHATSAPP.name()));
        } else if (view.getId() == R.id.share_facebook) {
            detailFragment = new DetailFragment();
            detailFragment.share(this, data, ShareTarget.valueOf(ShareTarget.FACEBOOK.name()));
        } else if (view.getId() == R.id.share_twitter) {
            detailFragment = new DetailFragment();
            detailFragment.share(this, data, ShareTarget.valueOf(ShareTarget.TWITTER.name()));
        } else if (view.getId() == R.id.social_more) {
            detailFragment = DetailFragment.newInstance(data);
            detailFragment.U0(getSupportFragmentManager(), detailFragment.y_2);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            // Registered only when a layout is set, which matches the unregister in onDestroy.
            PrefsHelper.registerListener(this, prefChangeListener);
            // A fresh start reads the bundle and the flag from the Intent; a recreation reads them
            // from the keys written in onSaveInstanceState.
            if (savedInstanceState == null) {
                Intent intent = getIntent();
                if (intent != null && intent.getExtras() != null) {
                    args = intent.getBundleExtra("i_bundle");
                    isGoHome = intent.getBooleanExtra("is_go_home", false);
                }
            } else {
                args = savedInstanceState.getBundle("key_bundle");
                isGoHome = savedInstanceState.getBoolean("is_go_home", false);
            }
            if (args != null) {
                // A missing or unparsable x_stream_data leaves streamData null, and the later
                // checks treat that as no overrides.
                try {
                    Gson gSon = new Gson();
                    streamData = gSon.fromJson(args.getString("x_stream_data"), StreamData.class);
                } catch (Exception ignored) {
                }
                videoUrl = args.getString("videoUrl");
                content = args.getString("content");
                url = args.getString("url");
            }

            swipeRefresh = findViewById(R.id.swipe_refresh_layout);
            swipeRefresh.setColorSchemeResources(AppUtils.getSwipeColorRes(this, true));
            swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getSwipeColorRes(this, false));
            swipeRefresh.setOnRefreshListener(this);
            View nonVideoRootLayout = findViewById(R.id.nonVideoFullscreenLayout);
            ViewGroup videoFullscreenLayout = findViewById(R.id.videoFullscreenLayout);
            webContainer = findViewById(R.id.webViewContainer);
            // Built in code with the application context and added to webContainer; onDestroy
            // removes it from there and destroys it.
            webView = new WebView(getApplicationContext());
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webContainer.addView(webView);

            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            webSettings.setSaveFormData(false);
            webSettings.setMediaPlaybackRequiresUserGesture(false); // For fix autoPlay issues
            // This override ignores progress updates. Fullscreen toggles are reported to
            // FullscreenToggleListener, set on the next line.
            fullscreenHelper = new FullscreenChromeClient(nonVideoRootLayout, videoFullscreenLayout) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }
            };
            fullscreenHelper.toggledFullscreenListener = new FullscreenToggleListener(this);
            // The chrome client is attached only if the config allows a fullscreen button and the
            // stream data doesn't set hideFullscreenButton, and a null at any level of streamData
            // counts as not hiding. For example, config on with streamData null gives true; config
            // on with hideFullscreenButton true gives false.
            boolean enableWebChromeClient = AppConfig.isShowFullscreenButton() && (streamData == null || streamData.xData == null || streamData.xData.misc == null || !streamData.xData.misc.hideFullscreenButton);
            if (enableWebChromeClient) {
                webView.setWebChromeClient(fullscreenHelper);
            }
            webView.setWebViewClient(AppUtils.supportsWebResourceRequest() ? new UrlWebClient(this) : new LegacyUrlWebClient(this));
            webView.setBackgroundColor(Color.BLACK);
            // Must come after the args are read above, because loadEmbedHtml uses videoUrl and
            // url.
            loadEmbedHtml();
            boolean showInterstitial;
            try {
                // Interstitial flow: a non-cancelable loading dialog is shown first, then exactly
                // one network is tried, in priority order MoPub, Facebook, then the remaining one,
                // whose result arrives in ActivityAdLoadCallback. Any exception ends the flow
                // silently.
                showInterstitial = AppConfig.isShowInterstitialWpPostDetail() && !isGoHome;
                if (showInterstitial) {
                    View loadingView = LayoutInflater.from(this).inflate(R.layout.layout_ad_loading, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // the loading dialog is not cancelable
                    builder.setCancelable(false);
                    builder.setView(loadingView);
                    loadingDialog = builder.create();
                    loadingDialog.show();
                    if (AppConfig.isShowMopubInterstitialWpPostDetail()) {
                        // The MoPub interstitial object is reused across calls, while any earlier
                        // Facebook one is destroyed before a new one is created.
                        if (mopubInterstitial == null) {
                            mopubInterstitial = new MoPubInterstitial(this, AppConfig.getMopubInterstitialIdWpPostDetail());
                        }
                        AdHelper.loadMoPubInterstitial(this, mopubInterstitial);
                    } else if (AppConfig.isShowFacebookInterstitialWpPostDetail()) {
                        if (interstitialAd != null) {
                            interstitialAd.destroy();
                            interstitialAd = null;
                        }
                        interstitialAd = new InterstitialAd(this, AppConfig.getFacebookInterstitialIdWpPostDetail());
                        AdHelper.loadFacebookInterstitial(this, interstitialAd);
                    } else {
                        String adUnitId = AppConfig.getAdmobInterstitialIdWpPostDetail();
                        AdRequest.Builder requestBuilder = new AdRequest.Builder();
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, adUnitId, new AdRequest(requestBuilder), new ActivityAdLoadCallback(this));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void loadEmbedHtml() {
        // Builds a minimal page whose only content is an iframe pointing at videoUrl, styled by
        // the bundled style_video.css, and loads it into webView under the base URL chosen below.
        StringBuilder htmlBuilder = new StringBuilder();
        htmlBuilder.append("<!doctype html>");
        htmlBuilder.append("<html>");
        htmlBuilder.append("<head>");
        htmlBuilder.append("<meta charset=\"UTF-8\">");
        htmlBuilder.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">");
        htmlBuilder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style_video.css\">");
        htmlBuilder.append("</head>");
        htmlBuilder.append("<body>");
        htmlBuilder.append("<div class=\"bodywrap_x\"><div class=\"content_x\">");
        // htmlEncode escapes quotes and angle brackets so that videoUrl stays inside the src
        // attribute. A null videoUrl becomes the text null through String.valueOf.
        content = "<div class=\"videoBox widescreen vimeo\"><iframe width=\"100%\" height=\"100%\" src=\"" + TextUtils.htmlEncode(String.valueOf(videoUrl)) + "\" scrolling=\"no\" frameborder=\"0\" allowfullscreen allowtransparency></iframe></div>";
        htmlBuilder.append(content);
        htmlBuilder.append("</div></div>");
        htmlBuilder.append("</body></html>");
        String html = htmlBuilder.toString();
        // The page is parsed and serialized again so the iframe's parent div can be given an
        // inline style before loading.
        org.jsoup.parser.Parser jsoupParser = org.jsoup.parser.Parser.htmlParser();
        final org.jsoup.nodes.Document document = jsoupParser.parseInput(new StringReader(html), "");
        final org.jsoup.nodes.Node iframe = document.body().selectFirst("iframe");
        // give the iframe's wrapping div a black background
        if (iframe != null && iframe.hasParent()
            && ((org.jsoup.nodes.Element) iframe.parentNode()).tagName().equals("div")) {
            ((org.jsoup.nodes.Element) iframe.parentNode()).attr("style", "background-color: #000;");
        }
        html = document.html();
        // If url fails to parse, this default stays. Otherwise a non-empty webview_custom_base_url
        // value replaces it when that value is http or https, and a non-empty value of any other
        // scheme keeps url's own host. An empty value gives a fresh random UUID host under .com on
        // every call. Only the protocol and host are kept, so any path is dropped.
        String baseUrl = "https://www.youtube.com";
        try {
            URL urlName = new URL(url);
            String customBaseUrl = FirebaseRemoteConfig.getInstance().getString("webview_custom_base_url");
            if (!(TextUtils.isEmpty(customBaseUrl))) {
                if (URLUtil.isHttpsUrl(customBaseUrl) || URLUtil.isHttpUrl(customBaseUrl)) {
                    urlName = new URL(customBaseUrl);
                }
            } else {
                String randomDomainName = String.format("%s%s%s", "https://", UUID.randomUUID().toString(), ".com");
                urlName = new URL(randomDomainName);
            }
            baseUrl = urlName.getProtocol() + "://" + urlName.getHost();
        } catch (Exception ignored) {
        }
        // onDestroy nulls webView, so a call after teardown only builds the string.
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        }
    }

    public void loadBottomBanner(String adUnitId) {
        bottomAdContainer = new com.google.android.gms.ads.AdView(this);
        AdHelper.loadBottomOrTopBanner(this, bottomAdContainer, adUnitId, true, true);
    }

    public void loadFacebookBanner(String adUnitId) {
        // Large screens get the 90-high banner size and others the 50-high size; the MoPub loader
        // below follows the same rule.
        AdSize adSize = AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
        facebookBottomBanner = new AdView(this, adUnitId, adSize);
        facebookBottomBanner.loadAd();
        // Banners are appended to bannerLayoutBottom, and destroyBottomBanners is what empties it
        // again.
        RelativeLayout containerLayout = findViewById(R.id.bannerLayoutBottom);
        containerLayout.addView(facebookBottomBanner);
    }

    public void loadMoPubBanner(String adUnitId) {
        MoPubView.MoPubAdSize adSize = AppUtils.isTablet(this) ? MoPubView.MoPubAdSize.HEIGHT_90 : MoPubView.MoPubAdSize.HEIGHT_50;
        mopubBanner = new MoPubView(this);
        mopubBanner.setAdUnitId(adUnitId);
        mopubBanner.setAdSize(adSize);
        mopubBanner.setKeywords(null);
        mopubBanner.setUserDataKeywords(null);
        mopubBanner.loadAd();
        RelativeLayout containerLayout = findViewById(R.id.bannerLayoutBottom);
        containerLayout.addView(mopubBanner);
    }

    public void destroyBottomBanners() {
        // Releases each bottom banner, nulls the Facebook and MoPub references, then removes any
        // views left in bannerLayoutBottom.
        if (bottomAdContainer != null) {
            // destroys the AdMob banner
            bottomAdContainer.destroy();
        }
        if (facebookBottomBanner != null) {
            facebookBottomBanner.destroy();
            facebookBottomBanner = null;
        }
        if (mopubBanner != null) {
            mopubBanner.destroy();
            mopubBanner = null;
        }
        RelativeLayout bannerLayout = findViewById(R.id.bannerLayoutBottom);
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
        }
    }

    public void scheduleStopRefresh() {
        if (swipeRefresh != null) {
            // Stops the refresh spinner 150 ms later on an animation frame through
            // StopRefreshRunnable. Does nothing if the layout was never set up.
            swipeRefresh.postOnAnimationDelayed(new StopRefreshRunnable(this), 150);
        }
    }

    public final void destroyFullscreenBanners() {
        // Called by FullscreenToggleListener when fullscreen ends, and by onDestroy.
        if (fullscreenAdContainer != null) {
            // destroys the AdMob banner
            fullscreenAdContainer.destroy();
        }
        if (facebookFullscreenBanner != null) {
            facebookFullscreenBanner.destroy();
            facebookFullscreenBanner = null;
        }
        RelativeLayout bannerLayout = findViewById(R.id.bannerLayoutFullscreen);
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        // Banners are released before super.onDestroy. The WebView is then detached from its
        // container before being cleared, blanked, paused and destroyed, and the field is nulled
        // so later calls such as loadEmbedHtml skip it. Errors during teardown are ignored.
        destroyBottomBanners();
        destroyFullscreenBanners();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
            mopubInterstitial = null;
        }
        super.onDestroy();
        PrefsHelper.unregisterListener(this, prefChangeListener);
        try {
            if (webContainer != null && webView != null) {
                webContainer.removeAllViews();
                webView.clearHistory();
                webView.clearCache(true);
                webView.setWebChromeClient(null);
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        // pause the AdMob banners
        if (bottomAdContainer != null) {
            bottomAdContainer.pause();
        }
        if (fullscreenAdContainer != null) {
            fullscreenAdContainer.pause();
        }
        // Ad containers pause before super.onPause and resume after super.onResume; the WebView is
        // paused after super.onPause and resumed last.
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume the AdMob banners
        if (bottomAdContainer != null) {
            bottomAdContainer.resume();
        }
        if (fullscreenAdContainer != null) {
            fullscreenAdContainer.resume();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back when savedInstanceState is non-null; a
        // null args is saved as null.
        outState.putBundle("key_bundle", args);
        outState.putBoolean("is_go_home", isGoHome);
    }
}
