/*
 * Base screen that shows a post's video inside a WebView, with share buttons, pull-to-refresh, a
 * fullscreen-capable chrome client, and banner and interstitial ads from several networks.
 * onCreate restores the post bundle and the go-home flag, builds and configures the WebView, and
 * loads an iframe page through loadVideoPage. When remote config allows, it then shows a loading
 * dialog while one interstitial is requested. After each page finishes loading, the web clients
 * dispatch a tap to its centre unless an interstitial is due. Lifecycle callbacks pause, resume
 * and tear down the WebView and banners, and subclasses supply the layout through getLayoutResId.
 */
package app.background.tasks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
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

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.garlarex.R;
import com.garlarex.app.model.streaming.StreamData;

import app.analytics.AnalyticsHelper;

import app.config.AppConfig;
import app.ads.AdHelper;
import app.ui.expand.FullscreenChromeClient;
import app.share.ui.DetailFragment;
import app.share.target.ShareTarget;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.UUID;

public abstract class StreamDetailActivity extends PostBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The post bundle, taken from the i_bundle extra or from saved state. It is read for title,
     * url, post_id, video data and content, and may be null.
     */
    public Bundle args;
    public AlertDialog loadingDialog;
    public FrameLayout webViewContainer;
    public WebView webView;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new StreamInterstitialPrefsListener(this);
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * When set, back navigation goes through navigateHome and interstitials are suppressed; it is
     * saved across recreation under is_go_home.
     */
    public boolean isGoHome;
    public FullscreenChromeClient chromeClient;
    public AdView facebookBanner;
    public com.google.android.gms.ads.AdView adMobBanner;
    public int savedUiVisibility;
    public int savedOrientationFlag;
    public int savedRequestedOrientation;
    public StreamData streamData;
    public String pageUrl;
    public String videoUrl;
    /**
     * loadVideoPage overwrites this with the iframe markup, replacing the value read from args.
     */
    public String content;
    public InterstitialAd facebookInterstitial;
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public MoPubInterstitial moPubInterstitial;
    public MoPubView moPubBanner;

    // Dispatches a synthetic tap at the centre of the web view.
    public static void simulateTap(StreamDetailActivity activity, WebView view) {
        try {
            // No tap is sent while an interstitial is due for this screen.
            if (!activity.shouldShowInterstitial()) {
                long uptimeMillis = SystemClock.uptimeMillis();
                // The centre is in parent coordinates; a view at left 0 with width 1080 gives x
                // 540, and integer division drops the half pixel of odd sizes.
                float x = view.getLeft() + view.getWidth() / 2;
                float y = view.getTop() + view.getHeight() / 2;
                long eventTime = 100L + uptimeMillis;
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Both events share one down time; the
                // down event is stamped 100 ms later and the up event 2 ms after that.
                MotionEvent down = MotionEvent.obtain(uptimeMillis, eventTime, 0, x, y, 0);
                // Source 2 tags the events with the pointer input class.
                down.setSource(2);
                MotionEvent up = MotionEvent.obtain(uptimeMillis, eventTime + 2L, 1, x, y, 0);
                up.setSource(2);
                view.dispatchTouchEvent(down);
                view.dispatchTouchEvent(up);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * True only when the remote config flag is on and the screen was not opened with is_go_home.
     */
    public final boolean shouldShowInterstitial() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_wp_post_detail_yt") && !isGoHome;
    }

    // Wraps the video URL in an iframe page and loads it into the web view.
    public void loadVideoPage() {
        // The URL is HTML-escaped before it goes into the src attribute, and a null videoUrl puts
        // the text null there; the inner video box markup is also stored in content as a side
        // effect.
        String html = "<!doctype html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style_video.css\"></head><body><div class=\"bodywrap_x\"><div class=\"content_x\">"
                + (content = "<div class=\"videoBox widescreen vimeo\"><iframe width=\"100%\" height=\"100%\" src=\""
                + (videoUrl == null ? null : TextUtils.htmlEncode(videoUrl))
                + "\" scrolling=\"no\" frameborder=\"0\" allowfullscreen allowtransparency></iframe></div>")
                + "</div></div></body></html>";
        org.jsoup.parser.Parser parser = org.jsoup.parser.Parser.htmlParser();
        // The markup is parsed back into a document so the iframe's container can be styled before
        // the final HTML is produced.
        org.jsoup.nodes.Document doc = parser.parseInput(new StringReader(html), "");
        org.jsoup.nodes.Node iframe = doc.body().selectFirst("iframe");
        // The black background style is added only when these checks pass and the tag name is div;
        // otherwise the page is used without it.
        if (iframe != null && iframe.hasParent() && ((org.jsoup.nodes.Element) iframe.parentNode()).tagName().equals("div")) {
            ((org.jsoup.nodes.Element) iframe.parentNode()).attr("style", "background-color: #000;");
        }
        String page = doc.html();
        // Kept as the base when pageUrl is null or malformed or any later URL parsing throws.
        String baseUrl = "https://www.youtube.com";
        try {
            // pageUrl stays the base only when a configured base URL exists but is neither http
            // nor https; otherwise the configured URL or a random UUID host replaces it.
            URL url = new URL(this.pageUrl);
            String domainCustom = FirebaseRemoteConfig.getInstance().getString("webview_custom_base_url");
            if (!TextUtils.isEmpty(domainCustom)) {
                if (URLUtil.isHttpsUrl(domainCustom) || URLUtil.isHttpUrl(domainCustom)) {
                    url = new URL(domainCustom);
                }
            } else {
                // Without a configured base URL a random host is used.
                String randomHost = String.format("%s%s%s", "https://", UUID.randomUUID().toString(), ".com");
                url = new URL(randomHost);
            }
            // Only protocol and host are kept, so path, port and query are dropped from the base.
            baseUrl = url.getProtocol() + "://" + url.getHost();
        } catch (Exception ignored) {
        }
        WebView view = this.webView;
        if (view != null) {
            view.loadDataWithBaseURL(baseUrl, page, "text/html", "UTF-8", null);
        }
    }

    /**
     * The banner is 90 high on large screens and 50 otherwise, and it is added to
     * bannerLayoutBottom right after loading starts.
     */
    public void loadFacebookBanner(String unitId) {
        this.facebookBanner = new AdView(this, unitId, AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        this.facebookBanner.loadAd();
        ((RelativeLayout) findViewById(R.id.bannerLayoutBottom)).addView(this.facebookBanner);
    }

    /**
     * Uses the same size rule as the Facebook banner and clears both keyword sets before loadAd.
     */
    public void loadMoPubBanner(String unitId) {
        MoPubView.MoPubAdSize size;
        if (AppUtils.isTablet(this)) {
            size = MoPubView.MoPubAdSize.HEIGHT_90;
        } else {
            size = MoPubView.MoPubAdSize.HEIGHT_50;
        }
        this.moPubBanner = new MoPubView(this);
        this.moPubBanner.setAdUnitId(unitId);
        this.moPubBanner.setAdSize(size);
        this.moPubBanner.setKeywords(null);
        this.moPubBanner.setUserDataKeywords(null);
        this.moPubBanner.loadAd();
        ((RelativeLayout) findViewById(R.id.bannerLayoutBottom)).addView(this.moPubBanner);
    }

    /**
     * Builds one share bundle from args, passing url for both link slots, then routes by button
     * id. WhatsApp, Facebook and Twitter share directly, social_more opens a DetailFragment, and
     * any other id does nothing. args must be non-null here.
     */
    public void onClickButton(View view) {
        Bundle it = AppUtils.createShareBundle(this.args.getInt("post_id", -1), this.args.getString("title"), this.args.getString("url"), this.args.getString("thumbFull"), this.args.getString("url"), getString(R.string.scheme_my_app));
        DetailFragment fragment;
        if (view.getId() == R.id.share_whatsapp) {
            fragment = new DetailFragment();
            fragment.shareTo(this, it, ShareTarget.valueOf(ShareTarget.WHATSAPP.name()));
        } else if (view.getId() == R.id.share_facebook) {
            fragment = new DetailFragment();
            fragment.shareTo(this, it, ShareTarget.valueOf(ShareTarget.FACEBOOK.name()));
        } else if (view.getId() == R.id.share_twitter) {
            fragment = new DetailFragment();
            fragment.shareTo(this, it, ShareTarget.valueOf(ShareTarget.TWITTER.name()));
        } else if (view.getId() == R.id.social_more) {
            DetailFragment moreFragment = DetailFragment.newInstance(it);
            moreFragment.U0(getSupportFragmentManager(), moreFragment.y_2);
        }
    }

    /**
     * Creates the adMobBanner view and loads it through AdHelper; no interstitial field is
     * touched.
     */
    public void loadAdMobInterstitial(String unitId) {
        this.adMobBanner = new com.google.android.gms.ads.AdView(this);
        AdHelper.loadAdMobBanner(this, this.adMobBanner, unitId, true, true);
    }

    /**
     * The stop is posted 150 ms later on the animation timeline instead of happening at once.
     */
    public void hideRefreshIndicator() {
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postOnAnimationDelayed(new HideRefreshRunnable(this), 150L);
        }
    }

    public abstract int getLayoutResId();

    /**
     * Does nothing when args is null.
     */
    public void shareContent(String uid) {
        Bundle bundle = this.args;
        if (bundle != null) {
            AnalyticsHelper.logPostView(this, bundle.getString("title"), this.args.getString("url"), uid);
        }
    }

    /**
     * Stores exactly the two values that onCreate reads back on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle instance) {
        super.onSaveInstanceState(instance);
        instance.putBundle("key_bundle", this.args);
        instance.putBoolean("is_go_home", this.isGoHome);
    }

    @Override
    public void onDestroy() {
        // Ads are released before super.onDestroy, and the preference listener is removed after
        // it.
        releaseAds();
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (this.facebookInterstitial != null) {
            this.facebookInterstitial.destroy();
            this.facebookInterstitial = null;
        }
        if (this.moPubInterstitial != null) {
            this.moPubInterstitial.destroy();
            this.moPubInterstitial = null;
        }
        super.onDestroy();
        PrefsHelper.unregisterListener(this, this.prefsListener);
        try {
            // Teardown runs only when both the container and the WebView exist. The WebView is
            // detached first, then cleared, blanked, paused and destroyed, and its field is nulled
            // so later lifecycle calls skip it; any exception stops the remaining steps.
            if (!(this.webViewContainer == null || this.webView == null)) {
                this.webViewContainer.removeAllViews();
                this.webView.clearHistory();
                this.webView.clearCache(true);
                this.webView.setWebChromeClient(null);
                this.webView.loadUrl("about:blank");
                this.webView.onPause();
                this.webView.removeAllViews();
                this.webView.destroyDrawingCache();
                this.webView.destroy();
                this.webView = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The Facebook and MoPub banners are destroyed and their fields nulled, while the AdMob field
     * is left set. The bottom banner layout is then emptied if it is present.
     */
    public void releaseAds() {
        BaseAdView bannerView = this.adMobBanner;
        if (bannerView != null) {
            bannerView.destroy();
        }
        AdView adView = this.facebookBanner;
        if (adView != null) {
            adView.destroy();
            this.facebookBanner = null;
        }
        MoPubView moPubView = this.moPubBanner;
        if (moPubView != null) {
            moPubView.destroy();
            this.moPubBanner = null;
        }
        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.bannerLayoutBottom);
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
        }
    }

    @Override
    public void onPause() {
        // The AdMob banner is notified before super.onPause and the WebView after it, whereas
        // onResume calls super first and then both.
        BaseAdView bannerView = this.adMobBanner;
        if (bannerView != null) {
            bannerView.pause();
        }
        super.onPause();
        WebView webView = this.webView;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseAdView bannerView = this.adMobBanner;
        if (bannerView != null) {
            bannerView.resume();
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * A fullscreen chrome client gets the first chance to consume back. Otherwise a screen opened
     * with is_go_home goes home, and any other screen calls h_3.b().
     */
    @Override
    public void onBackPressed() {
        FullscreenChromeClient fullscreenChromeClient = this.chromeClient;
        if (fullscreenChromeClient == null || !fullscreenChromeClient.onBackPressed()) {
            if (this.isGoHome) {
                goHome(this);
            } else {
                h_3.b();
            }
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // A subclass that returns 0 or less gets no setup at all: no layout, listener, WebView or
        // ads.
        if (getLayoutResId() > 0) {
            setContentView(getLayoutResId());
            PrefsHelper.registerListener(this, this.prefsListener);
            boolean goHome;
            // A fresh start reads args from the i_bundle extra and recreation reads them from
            // saved state. With no extras, args stays null and isGoHome stays false.
            if (instance == null) {
                Intent intent = getIntent();
                if (intent != null && intent.getExtras() != null) {
                    this.args = intent.getBundleExtra("i_bundle");
                    goHome = intent.getBooleanExtra("is_go_home", false);
                    this.isGoHome = goHome;
                }
            } else {
                this.args = instance.getBundle("key_bundle");
                goHome = instance.getBoolean("is_go_home", false);
                this.isGoHome = goHome;
            }
            Bundle bundle = this.args;
            if (bundle != null) {
                StreamData data = null;
                // Missing or unparsable JSON is swallowed and leaves streamData null.
                try {
                    data = new Gson().fromJson(bundle.getString("x_stream_data"), StreamData.class);
                } catch (Exception ignored) {
                }
                this.streamData = data;
                this.videoUrl = this.args.getString("videoUrl");
                this.content = this.args.getString("content");
                this.pageUrl = this.args.getString("url");
            }
            // swipe_refresh_layout must exist in the subclass layout, because it is used without a
            // null check.
            SwipeRefreshLayout refreshLayout = this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            refreshLayout.setColorSchemeResources(AppUtils.getSwipeColorRes(this, true));
            this.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(AppUtils.getSwipeColorRes(this, false));
            this.swipeRefreshLayout.setOnRefreshListener(this);
            View contentView = findViewById(R.id.nonVideoFullscreenLayout);
            ViewGroup videoContainer = (ViewGroup) findViewById(R.id.videoFullscreenLayout);
            this.webViewContainer = (FrameLayout) findViewById(R.id.webViewContainer);
            // Built with the application context and added in code, so the WebView's context is
            // the application rather than this activity.
            this.webView = new WebView(getApplicationContext());
            this.webView.setVerticalScrollBarEnabled(false);
            this.webView.setHorizontalScrollBarEnabled(false);
            this.webViewContainer.addView(this.webView);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
            WebSettings webSettings = this.webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            webSettings.setSaveFormData(false);
            // Lets media start without a user gesture.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            this.chromeClient = new FullscreenChromeClient(contentView, videoContainer) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }
            };
            this.chromeClient.toggledFullscreenListener = new StreamFullscreenToggleListener(this);
            // The chrome client, and with it fullscreen toggling, is attached only when app config
            // allows the button and the stream data does not ask to hide it. A null anywhere along
            // the xData.misc chain keeps the config value.
            boolean allowToggleFullscreen = AppConfig.isShowFullscreenButton();
            StreamData data = this.streamData;
            if (allowToggleFullscreen && data != null && data.xData != null && data.xData.misc != null && data.xData.misc.hideFullscreenButton) {
                allowToggleFullscreen = false;
            }
            if (allowToggleFullscreen) {
                this.webView.setWebChromeClient(this.chromeClient);
            }
            // Newer platforms get the client with the WebResourceRequest overload. Both clients
            // block every navigation and send a tap when a page finishes.
            this.webView.setWebViewClient(AppUtils.supportsWebResourceRequest() ? new DetailWebClient(this) : new LegacyWebViewClient(this));
            this.webView.setBackgroundColor(-16777216);
            loadVideoPage();
            try {
                // A non-cancelable-by-default custom loading dialog is shown first. Then exactly
                // one network is tried, by remote config flag: MoPub first, then Facebook, and
                // AdMob otherwise.
                if (shouldShowInterstitial()) {
                    View customDialog = LayoutInflater.from(this).inflate(R.layout.layout_ad_loading, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setView(customDialog);
                    this.loadingDialog = builder.create();
                    this.loadingDialog.show();
                    if (FirebaseRemoteConfig.getInstance().getBoolean("show_mopub_interstitial_wp_post_detail_yt")) {
                        // An existing MoPub interstitial is reused, while a Facebook one is
                        // destroyed and recreated on every call.
                        if (this.moPubInterstitial == null) {
                            this.moPubInterstitial = new MoPubInterstitial(this, AppConfig.getMopubInterstitialIdWpPostDetail());
                        }
                        AdHelper.loadMoPubInterstitial(this, this.moPubInterstitial);
                    } else if (FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_interstitial_wp_post_detail_yt")) {
                        if (this.facebookInterstitial != null) {
                            this.facebookInterstitial.destroy();
                            this.facebookInterstitial = null;
                        }
                        this.facebookInterstitial = new InterstitialAd(this, AppConfig.getFacebookInterstitialIdWpPostDetail());
                        AdHelper.loadFacebookInterstitial(this, this.facebookInterstitial);
                    } else {
                        String adMobInterstitialId = AppConfig.getAdmobInterstitialIdWpPostDetail();
                        AdRequest.Builder requestBuilder = new AdRequest.Builder();
                        // AdMob loads asynchronously and reports through InterstitialLoadCallback,
                        // which stores the loaded ad on this activity.
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, adMobInterstitialId, new AdRequest(requestBuilder), new InterstitialLoadCallback(this));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Holds the activity weakly so a pending WebView callback does not keep it alive; returning
     * true from shouldOverrideUrlLoading stops every navigation inside the page.
     */
    public static class LegacyWebViewClient extends WebViewClient {
        public final WeakReference<StreamDetailActivity> activityRef;

        public LegacyWebViewClient(StreamDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            StreamDetailActivity activity = activityRef.get();
            // A tap follows each finished page load only while the activity is still alive and not
            // finishing.
            if (activity != null && !activity.isFinishing()) {
                StreamDetailActivity.simulateTap(activity, view);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    /**
     * Behaves like LegacyWebViewClient but uses the request-based overload to block navigation.
     */
    public static class DetailWebClient extends WebViewClient {
        public final WeakReference<StreamDetailActivity> activityRef;

        public DetailWebClient(StreamDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            StreamDetailActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                StreamDetailActivity.simulateTap(activity, view);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return true;
        }
    }
}
