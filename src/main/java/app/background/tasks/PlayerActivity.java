/*
 * Base of the native player screens (Wp/Mub/Muv/VideoPostDetailActivity). It reads the post bundle
 * (i_bundle) and its x_stream_data, builds the stream list (the stream_url first, then the direct
 * sources by quality), fetches it off the UI thread (StreamFetchTask) and hands it to the player
 * (PlayerSetupTask), which starts the stream of the preferred quality. Around the player it keeps
 * the quality list, the fullscreen toggle, pull-to-refresh, the share buttons, the favourite button,
 * banners and the interstitial (whose events come back through InterstitialEventListener), and it
 * records the position watched when the player is left.
 */
package app.background.tasks;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.garlarex.R;
import com.garlarex.app.model.streaming.DirectSrc;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.model.streaming.XData;
import com.garlarex.app.model.streaming.XSubtitle;
import com.garlarex.app.utils.PrefsHelper;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import app.ads.AdHelper;
import app.analytics.AnalyticsHelper;
import app.config.AppConfig;
import app.config.AppExecutors;
import app.news.core.util.AppUtils;
import app.share.target.ShareTarget;
import app.share.ui.DetailFragment;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses give the layout through getLayoutId, and that layout must contain every view id that
 * onCreate and applyFullscreenFlags look up.
 */
public abstract class PlayerActivity extends PostBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /** Keeps the cookies the stream hosts set, for the HTTP data sources. */
    public static final CookieManager COOKIE_MANAGER = new CookieManager();
    /**
     * Refers to the same CookieManager as COOKIE_MANAGER, so cookies stored through either name
     * are read through both.
     */
    public static final CookieManager cookieManager = COOKIE_MANAGER;

    /**
     * Never null once onCreate has run: a missing bundle is replaced by an empty one.
     */
    public Bundle extras;
    /**
     * When true, the interstitial is skipped and back navigation goes home instead of finishing.
     */
    public boolean isGoHome;
    /**
     * Null when x_stream_data is missing or cannot be parsed; every reader checks for this.
     */
    public StreamData streamData;
    /**
     * The page shown in a WebView when the post has no stream; it is set to "" rather than null.
     */
    public String sourceUrl = "";
    public String flussonicKey = "";
    public String channelTag = "";
    public String cookie = "";
    /** The stream_url item (tag "Auto"). */
    public List<MediaItem> sources = Collections.emptyList();
    /** The direct sources, one per quality. */
    public List<MediaItem> backupSources = Collections.emptyList();
    /** The subtitles of the stream, by language name. */
    public List<XSubtitle> subtitles = new ArrayList<>();
    /**
     * Playback starts only while both autoPlay and playWhenReady are true.
     */
    public boolean autoPlay = true;
    public View shareLayout;
    public View favoriteButton;
    public ImageView favoriteIcon;
    public ImageView thumbnailView;
    public ViewGroup playerContainer;
    public WebView webView;
    public final AppExecutors appExecutors = new AppExecutors();
    /**
     * Refers to the same executors as appExecutors.
     */
    public final AppExecutors taskExecutor = appExecutors;
    public ViewGroup loadingView;
    public DataSource.Factory dataSourceFactory;
    /**
     * The streams offered in the quality menu, indexed by menu item id; scheduleReload fills them
     * with sources first and then backupSources.
     */
    public List<MediaItem> allStreams = new ArrayList<>();
    /**
     * The items preparePlayer hands to the player; playSource replaces the list with a single
     * item.
     */
    public List<MediaItem> playlist = new ArrayList<>();
    public SimpleExoPlayer player;
    /**
     * Set to false while an interstitial is loading, so the player is prepared paused.
     */
    public boolean playWhenReady = true;
    public boolean fullscreen;
    /**
     * Read only when pendingAction is "seek".
     */
    public long resumePosition;
    public String pendingAction;
    /**
     * Set by scheduleReload: the URI of the item that is playing, or null when there is none.
     */
    public String primaryUrl;
    /**
     * Set by scheduleReload: the URI of the first direct source after sorting, or null when there
     * is none.
     */
    public String secondaryUrl;
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public MoPubInterstitial moPubInterstitial;
    public InterstitialAd facebookInterstitial;
    public AppCompatDialog loadingDialog;
    public SwipeRefreshLayout swipeRefresh;
    public com.google.android.gms.ads.AdView adMobBanner;
    public com.google.android.gms.ads.AdView fullscreenBanner;
    public AdView facebookBanner;
    public MoPubView moPubBanner;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener adEventListener = new InterstitialEventListener(this);

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An already-installed default handler is kept; otherwise, connections that use the
        // default handler store their cookies in COOKIE_MANAGER, where StreamLoader reads them.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(COOKIE_MANAGER);
        }
        // After a restore the saved state holds the bundle under "key_bundle"; on a fresh launch
        // the intent extras hold it under "i_bundle".
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (state != null) {
            extras = state.getBundle(savedInstanceState != null ? "key_bundle" : "i_bundle");
            isGoHome = state.getBoolean("is_go_home", false);
        }
        // An empty bundle makes the later reads return defaults, such as null for title and 0 for
        // post_id.
        if (extras == null) {
            extras = new Bundle();
        }
        // The layout has to be set before any of the findViewById calls below.
        setContentView(getLayoutId());
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(AppUtils.getSwipeColorRes(this, true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getSwipeColorRes(this, false));
        swipeRefresh.setOnRefreshListener(this);
        playerContainer = findViewById(R.id.player_container);
        thumbnailView = findViewById(R.id.player_thumbnail);
        loadingView = findViewById(R.id.player_loading);
        shareLayout = findViewById(R.id.share_layout);
        favoriteButton = findViewById(R.id.favorite_button);
        favoriteIcon = findViewById(R.id.favorite_icon);
        favoriteButton.setOnLongClickListener(new FavoriteLongClickListener(this));
        findViewById(R.id.player_quality).setOnClickListener(v -> showQualityList(v));
        findViewById(R.id.player_fullscreen).setOnClickListener(v -> {
            // The flag is stored in preferences, and StreamRefreshTask is posted to the main
            // looper so the change is applied after this click returns.
            fullscreen = !fullscreen;
            PrefsHelper.setFullscreen(this, fullscreen);
            new Handler(Looper.getMainLooper()).post(new StreamRefreshTask(this));
        });
        PrefsHelper.registerListener(this, adEventListener);
        // The parse must happen before loadThumbnail, loadStream and the banner check, all of
        // which read streamData.
        streamData = parseStreamData(extras);
        // An interstitial that is due keeps playback paused, and the ad listener can then resume
        // it.
        playWhenReady = !loadInterstitial();
        initPlayerViews();
        loadThumbnail();
        loadStream();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("key_bundle", extras);
        outState.putBoolean("is_go_home", isGoHome);
    }

    /** Shows a loading dialog and asks the configured network for an interstitial; true if one is due. */
    private boolean loadInterstitial() {
        // Returns early without a dialog when interstitials are off in the config or the screen
        // was opened to go home.
        if (!AppConfig.isShowInterstitialWpPostDetail() || isGoHome) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The loading dialog cannot be dismissed by the user; onDestroy dismisses it if it is
        // still up.
        builder.setCancelable(false);
        builder.setView(getLayoutInflater().inflate(R.layout.layout_ad_loading, null));
        loadingDialog = builder.create();
        loadingDialog.show();
        // Only one network is asked: MoPub when it is enabled, otherwise Facebook, otherwise
        // AdMob.
        if (AppConfig.isShowMopubInterstitialWpPostDetail()) {
            moPubInterstitial = new MoPubInterstitial(this, AppConfig.getMopubInterstitialIdWpPostDetail());
            AdHelper.loadMoPubInterstitial(this, moPubInterstitial);
        } else if (AppConfig.isShowFacebookInterstitialWpPostDetail()) {
            facebookInterstitial = new InterstitialAd(this, AppConfig.getFacebookInterstitialIdWpPostDetail());
            AdHelper.loadFacebookInterstitial(this, facebookInterstitial);
        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, AppConfig.getAdmobInterstitialIdWpPostDetail(),
                    new AdRequest(new AdRequest.Builder()), new ViewAdLoadCallback(this));
        }
        return true;
    }

    public StreamData parseStreamData(Bundle bundle) {
        try {
            // Any parse error yields null, the same as a missing key, so a bad payload shows the
            // screen without a stream instead of crashing.
            return new Gson().fromJson(bundle.getString("x_stream_data"), StreamData.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The player area at rest: thumbnail and loading indicator shown, no player yet. */
    public void initPlayerViews() {
        thumbnailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // Fresh lists are created, so any earlier allStreams contents are dropped; scheduleReload
        // refills them afterwards.
        playlist = new ArrayList<>();
        allStreams = new ArrayList<>();
    }

    public void loadThumbnail() {
        XData x = streamData == null ? null : streamData.xData;
        // The stream's thumb is used when set; otherwise the bundle's thumbFull is used, and
        // nothing is loaded when both are empty.
        String thumb = x != null && !TextUtils.isEmpty(x.thumb) ? x.thumb : extras.getString("thumbFull");
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(this).load(thumb).into(thumbnailView);
        }
    }

    /** Builds the post's stream lists and fetches them off the UI thread; the source page is shown when there is no stream. */
    public void loadStream() {
        XData x = streamData == null ? null : streamData.xData;
        // Both lists are rebuilt on each call, so calling this again does not add duplicates.
        sources = new ArrayList<>();
        backupSources = new ArrayList<>();
        String streamUrl = getStreamUrl(streamData);
        if (!TextUtils.isEmpty(streamUrl)) {
            // The stream_url item takes the mime type from xData, or null when xData is missing.
            sources.add(mediaItem(streamUrl, x == null ? null : x.mimeType, "Auto"));
        }
        if (x != null) {
            // Missing fields are stored as "" so later string use never sees null.
            sourceUrl = x.sourceUrl == null ? "" : x.sourceUrl;
            flussonicKey = x.flussonicKey == null ? "" : x.flussonicKey;
            channelTag = x.channelTag == null ? "" : x.channelTag;
            if (x.directSrc != null) {
                for (DirectSrc src : x.directSrc) {
                    // Direct sources without a URL are skipped.
                    if (!TextUtils.isEmpty(src.url)) {
                        // Tagged with the quality's number ("720p" → "720"), as the quality preference stores it.
                        String quality = src.quality == null ? "" : src.quality.replaceAll("\\D", "");
                        // When the quality has no digits, the original text is kept as the tag:
                        // "HD" stays "HD", and a null quality gives a null tag.
                        backupSources.add(mediaItem(src.url, src.mimeType, quality.isEmpty() ? src.quality : quality));
                    }
                }
                // Sorted by QualityComparator, so secondaryUrl in scheduleReload takes the first
                // source in that order.
                Collections.sort(backupSources, QualityComparator.INSTANCE);
            }
        }
        subtitles = getSubtitles(streamData);
        // The position is stored per post under positionKey; a saved value above 0 queues a seek
        // that runPendingAction performs later.
        long saved = PreferenceManager.getDefaultSharedPreferences(this).getLong(positionKey(), 0);
        if (saved > 0) {
            resumePosition = saved;
            pendingAction = "seek";
        }
        // The WebView fallback is used only when both lists are empty and sourceUrl is set; return
        // skips the fetch. With no streams and no sourceUrl, the fetch still runs with an empty
        // list.
        if (sources.isEmpty() && backupSources.isEmpty() && !TextUtils.isEmpty(sourceUrl)) {
            loadingView.setVisibility(View.GONE);
            webView = new WebView(this);
            playerContainer.addView(webView);
            webView.loadUrl(sourceUrl);
            return;
        }
        // The loader copies sources and backupSources here on the UI thread, before the task runs
        // on the network executor.
        StreamLoader loader = new StreamLoader(this);
        taskExecutor.networkIO.execute(new StreamFetchTask(loader, this));
    }

    private static MediaItem mediaItem(String url, String mimeType, String tag) {
        // The tag becomes the label shown in the quality menu.
        MediaItem.Builder builder = new MediaItem.Builder().setTag(tag);
        builder.setUri(Uri.parse(url));
        builder.setMimeType(mimeType);
        return builder.build();
    }

    public String getStreamUrl(StreamData data) {
        return data == null ? null : data.streamUrl;
    }

    /** The subtitles with a URL, ordered by language name. */
    public List<XSubtitle> getSubtitles(StreamData data) {
        List<XSubtitle> list = new ArrayList<>();
        if (data != null && data.xData != null && data.xData.xSubtitle != null) {
            for (XSubtitle subtitle : data.xData.xSubtitle) {
                // Null entries and subtitles with an empty subUrl are dropped, and the list
                // returned is never null.
                if (subtitle != null && !TextUtils.isEmpty(subtitle.subUrl)) {
                    list.add(subtitle);
                }
            }
        }
        Collections.sort(list, SubtitleLanguageComparator.INSTANCE);
        return list;
    }

    public static String getExtension(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    /** True for a plain media file (not HLS, DASH or SmoothStreaming), which can be downloaded. */
    public static boolean isUnknownStreamType(String url) {
        // An empty or null URL gives false.
        return !TextUtils.isEmpty(url) && Util.inferContentType(Uri.parse(url), getExtension(url)) == 4;
    }

    public List<MediaItem> buildPlaylist() {
        // Returns a copy, so changes to the result do not affect playlist.
        return new ArrayList<>(playlist);
    }

    /** Creates the player on first use and starts the playlist, each item carrying the post's subtitles. */
    public void preparePlayer() {
        // The player is built once and reused by later calls, so the listener is added only once;
        // releasePlayer sets it to null so a new one is built.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    // The loading view is shown only while the player is buffering.
                    loadingView.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
                    if (state == Player.STATE_READY) {
                        // The thumbnail is hidden at the first ready state and is not shown again
                        // by this listener.
                        thumbnailView.setVisibility(View.GONE);
                    }
                }
            });
        }
        // The same subtitle tracks are attached to every playlist item.
        List<MediaItem.Subtitle> tracks = new ArrayList<>();
        for (XSubtitle sub : subtitles) {
            tracks.add(new MediaItem.Subtitle(Uri.parse(sub.subUrl), sub.mimeType, sub.subLanguageCode));
        }
        List<MediaItem> items = new ArrayList<>();
        for (MediaItem item : playlist) {
            // Each item is rebuilt because subtitles are set through the builder; the tag, URI and
            // mime type of the original item are copied.
            MediaItem.Builder builder = new MediaItem.Builder().setSubtitles(tracks).setTag(item.playbackProperties.tag);
            builder.setUri(item.playbackProperties.uri);
            builder.setMimeType(item.playbackProperties.mimeType);
            items.add(builder.build());
        }
        player.setMediaItems(items);
        player.prepare();
        // If an interstitial kept playWhenReady false, the player is prepared but does not start.
        player.setPlayWhenReady(playWhenReady && autoPlay);
    }

    public static void runPendingAction(PlayerActivity activity) {
        if ("seek".equals(activity.pendingAction) && activity.player != null) {
            activity.player.seekTo(activity.resumePosition);
        }
        // The action is cleared even when there is no player, so a seek queued before the player
        // exists is dropped.
        activity.pendingAction = null;
    }

    public void playSource(MediaItem item, boolean play) {
        // Replaces the playlist with this single item; the other streams stay in allStreams.
        playlist = new ArrayList<>(Collections.singletonList(item));
        playWhenReady = play;
        preparePlayer();
    }

    public void playPrimaryUrl(String url) {
        // The stream is handed to the UI thread through LoadedResultCallback, which posts it with
        // runOnUiThread.
        new LoadedResultCallback(this).onResult(findStream(url));
    }

    public void playSecondaryUrl(String url) {
        // Takes the same path as playPrimaryUrl.
        new LoadedResultCallback(this).onResult(findStream(url));
    }

    private MediaItem findStream(String url) {
        for (MediaItem item : allStreams) {
            // Matches on the URI's string form; a stream in allStreams keeps its tag and mime
            // type.
            if (item.playbackProperties != null && url.equals(String.valueOf(item.playbackProperties.uri))) {
                return item;
            }
        }
        // A URL that is not found gives a new item with no mime type and a null tag.
        return mediaItem(url, null, null);
    }

    /** Keeps the subtitles and plays the item, which the player is handed with them. */
    public void playMedia(MediaItem item, List<XSubtitle> subs) {
        // Set before playSource because preparePlayer attaches the current subtitles to each item.
        subtitles = subs;
        playSource(item, true);
    }

    /** The quality list: picking a stream plays it from the fetched list. */
    public void showQualityList(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        // Each menu item's id and order are its index in allStreams, so an empty allStreams gives
        // an empty menu.
        for (int i = 0; i < allStreams.size(); i++) {
            MediaItem item = allStreams.get(i);
            menu.getMenu().add(0, i, i, item.playbackProperties == null ? "" : String.valueOf(item.playbackProperties.tag));
        }
        menu.setOnMenuItemClickListener(menuItem -> {
            // The clicked id is used as an index into allStreams as it is at the moment of the
            // click.
            new CachedResultCallback(this).onResult(allStreams.get(menuItem.getItemId()));
            return true;
        });
        menu.show();
    }

    /** Applies the fullscreen state: window flags, orientation, what is shown beside the player, the fullscreen banner. */
    public void applyFullscreenFlags() {
        int hide = fullscreen ? View.GONE : View.VISIBLE;
        findViewById(R.id.content_frame).setVisibility(hide);
        shareLayout.setVisibility(hide);
        findViewById(R.id.bannerLayoutBottom).setVisibility(hide);
        // When not fullscreen the player is 220 dp tall, converted to pixels; at a density of 2.0
        // that is 440 px.
        playerContainer.getLayoutParams().height = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (220 * getResources().getDisplayMetrics().density);
        playerContainer.requestLayout();
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // The post can ask for the fullscreen banner through xData.misc even when the config
            // does not.
            boolean postBanner = streamData != null && streamData.xData != null && streamData.xData.misc != null
                    && streamData.xData.misc.showFullscreenBanner;
            if (AppConfig.isShowBannerFullscreenWpVideo() || postBanner) {
                RelativeLayout layout = findViewById(R.id.bannerLayoutFullscreen);
                // The old banner is removed and destroyed before a new one is made, so only one is
                // attached at a time.
                if (fullscreenBanner != null) {
                    layout.removeView(fullscreenBanner);
                    fullscreenBanner.destroy();
                }
                fullscreenBanner = new com.google.android.gms.ads.AdView(this);
                AdHelper.loadSmallBanner(layout, fullscreenBanner, AppConfig.getAdmobBannerIdFullscreen());
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            ((RelativeLayout) findViewById(R.id.bannerLayoutFullscreen)).removeAllViews();
            if (fullscreenBanner != null) {
                fullscreenBanner.destroy();
                fullscreenBanner = null;
            }
        }
    }

    private String positionKey() {
        // A post without post_id reads 0, so all such posts share the key "playback_position_0".
        return "playback_position_" + extras.getInt("post_id");
    }

    /** Stores where the current post was left, and records the viewing. */
    public void savePlaybackPosition() {
        // Nothing is saved when no player has been created, for example on the WebView fallback.
        if (player != null && extras != null) {
            long position = player.getCurrentPosition();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(positionKey(), position).apply();
            // The page-view record is written on the disk executor, off the UI thread.
            appExecutors.diskIO.execute(new RecordPageViewTask(this, extras.getInt("post_id"), 1, position));
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            // Set to null so that preparePlayer builds a new player next time.
            player = null;
        }
    }

    public void releaseWebView() {
        if (webView != null) {
            // The WebView is removed from the container before it is destroyed.
            playerContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /** Restarts the stream: the one playing, else the first direct source, else the stream_url (StreamPlaybackTask). */
    public void scheduleReload(boolean reset) {
        // The current URI is read before a reset releases the player; once released it could not
        // be read.
        primaryUrl = player != null && player.getCurrentMediaItem() != null && player.getCurrentMediaItem().playbackProperties != null
                ? String.valueOf(player.getCurrentMediaItem().playbackProperties.uri) : null;
        secondaryUrl = backupSources.isEmpty() || backupSources.get(0).playbackProperties == null ? null : String.valueOf(backupSources.get(0).playbackProperties.uri);
        if (reset) {
            // The position is saved before the player is released, because savePlaybackPosition
            // does nothing once player is null.
            savePlaybackPosition();
            releasePlayer();
            initPlayerViews();
            // The order sets the quality menu order: the "Auto" stream first, then the sorted
            // direct sources.
            allStreams.addAll(sources);
            allStreams.addAll(backupSources);
        }
        // Without a reset, allStreams and the player are left as they are, and only the playback
        // task is posted.
        new Handler(Looper.getMainLooper()).post(new StreamPlaybackTask(this));
    }

    public void resetRefreshLayout() {
        // Refreshing is stopped 150 ms later, on the next animation frame after that delay.
        swipeRefresh.postOnAnimationDelayed(new StopRefreshTask(this), 150);
    }

    public void shareVideo(String tag) {
        shareLayout.setVisibility(View.VISIBLE);
        // The tag passed in is recorded along with the post's title and url.
        AnalyticsHelper.logPostView(this, extras.getString("title"), extras.getString("url"), tag);
    }

    /** The share buttons (android:onClick in layout_share_buttons). */
    public void onClickButton(View view) {
        // A missing post_id is passed as -1, and the post url is passed for two of the arguments.
        Bundle data = AppUtils.createShareBundle(extras.getInt("post_id", -1), extras.getString("title"),
                extras.getString("url"), extras.getString("thumbFull"), extras.getString("url"), getString(R.string.scheme_my_app));
        int id = view.getId();
        if (id == R.id.social_more) {
            DetailFragment sheet = DetailFragment.newInstance(data);
            sheet.U0(getSupportFragmentManager(), sheet.y_2);
        } else {
            // Any button other than WhatsApp or Facebook shares to Twitter.
            new DetailFragment().share(this, data, id == R.id.share_whatsapp ? ShareTarget.WHATSAPP
                    : id == R.id.share_facebook ? ShareTarget.FACEBOOK : ShareTarget.TWITTER);
        }
    }

    public void loadMoPubBanner(String adUnitId) {
        moPubBanner = new MoPubView(this);
        moPubBanner.setAdUnitId(adUnitId);
        // Tablets get the 90-pixel height and other devices the 50-pixel height.
        moPubBanner.setAdSize(AppUtils.isTablet(this) ? MoPubView.MoPubAdSize.HEIGHT_90 : MoPubView.MoPubAdSize.HEIGHT_50);
        moPubBanner.loadAd();
        ((RelativeLayout) findViewById(R.id.bannerLayoutBottom)).addView(moPubBanner);
    }

    /** The Facebook bottom banner. */
    public void loadBottomBanner(String placementId) {
        facebookBanner = new AdView(this, placementId, AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        facebookBanner.loadAd();
        ((RelativeLayout) findViewById(R.id.bannerLayoutBottom)).addView(facebookBanner);
    }

    /** The AdMob bottom banner. */
    public void loadInterstitialAd(String adUnitId) {
        adMobBanner = new com.google.android.gms.ads.AdView(this);
        // The banner is kept in adMobBanner so that refreshBanner can destroy it.
        AdHelper.loadBottomOrTopBanner(this, adMobBanner, adUnitId, true, true);
    }

    /** Hides the banners (while is_temporary_hide_banner is on). */
    public void refreshBanner() {
        // Each banner is destroyed and set to null, so calling this twice is harmless; the
        // fullscreen banner is left alone.
        if (adMobBanner != null) {
            adMobBanner.destroy();
            adMobBanner = null;
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
            facebookBanner = null;
        }
        if (moPubBanner != null) {
            moPubBanner.destroy();
            moPubBanner = null;
        }
        ((RelativeLayout) findViewById(R.id.bannerLayoutBottom)).removeAllViews();
    }

    @Override
    public void onBackPressed() {
        // Back first only leaves fullscreen and stores that state; a second back then leaves the
        // screen.
        if (fullscreen) {
            fullscreen = false;
            PrefsHelper.setFullscreen(this, false);
            applyFullscreenFlags();
        } else if (isGoHome) {
            goHome(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Only the player is paused; playWhenReady is kept, so onResume restarts playback.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && playWhenReady && autoPlay) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onDestroy() {
        // This runs before releasePlayer, which sets player to null and would stop the position
        // from being saved.
        savePlaybackPosition();
        refreshBanner();
        if (fullscreenBanner != null) {
            fullscreenBanner.destroy();
            fullscreenBanner = null;
        }
        releasePlayer();
        releaseWebView();
        // Unregistered here to match the registration in onCreate.
        PrefsHelper.unregisterListener(this, adEventListener);
        if (loadingDialog != null) {
            // Dismissed so the dialog does not outlive the activity.
            loadingDialog.dismiss();
        }
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
            moPubInterstitial = null;
        }
        super.onDestroy();
    }

    /** Reads the stream list in the background (StreamFetchTask) with the post's headers. */
    public static class StreamLoader {
        /**
         * A weak reference, so a pending fetch does not keep a closed activity from being
         * collected.
         */
        public final WeakReference<PlayerActivity> activityRef;
        public final List<MediaItem> candidates = new ArrayList<>();
        public String cookie;
        public String referer;
        public String userAgent;
        public boolean useDefaultDataSource;

        public StreamLoader(PlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
            // A snapshot is taken at construction, so later changes to sources do not reach a
            // fetch that is already running.
            candidates.addAll(activity.sources);
            candidates.addAll(activity.backupSources);
            XData x = activity.streamData == null ? null : activity.streamData.xData;
            referer = x == null ? null : x.referer;
            userAgent = x == null ? null : x.userAgent;
            cookie = activity.cookie;
            // The default data source is chosen only when the post gives no referer.
            useDefaultDataSource = TextUtils.isEmpty(referer);
        }

        /** The streams to offer, with the cookies the stream host has set so far. */
        public List<MediaItem> fetchStreams() {
            // Cookies are looked up only for the first candidate's URI, which is the "Auto" stream
            // when there is one.
            if (!candidates.isEmpty() && candidates.get(0).playbackProperties != null) {
                List<String> values = new ArrayList<>();
                for (HttpCookie c : COOKIE_MANAGER.getCookieStore().get(java.net.URI.create(String.valueOf(candidates.get(0).playbackProperties.uri)))) {
                    values.add(c.toString());
                }
                if (!values.isEmpty()) {
                    // Cookies are joined as "a=1; b=2"; when there are none, the cookie copied
                    // from the activity is kept.
                    cookie = TextUtils.join("; ", values);
                }
            }
            // Returns the candidates as they are; only the cookie changes here.
            return candidates;
        }
    }

    /** Plays a stream loaded from a URL (the reload path). */
    public static class LoadedResultCallback {
        public final PlayerActivity playerActivity;

        public LoadedResultCallback(PlayerActivity playerActivity) {
            this.playerActivity = playerActivity;
        }

        public void onResult(MediaItem result) {
            // The result is posted with runOnUiThread, so this can be called from a worker thread.
            playerActivity.runOnUiThread(new ApplyLoadedResultRunnable(this, result));
        }
    }

    /** Plays a stream picked from the fetched list (the quality list). */
    public static class CachedResultCallback {
        public final PlayerActivity playerActivity;

        public CachedResultCallback(PlayerActivity playerActivity) {
            this.playerActivity = playerActivity;
        }

        public void onResult(MediaItem result) {
            // Posts to the UI thread like LoadedResultCallback does, but through
            // ApplyCachedResultRunnable.
            playerActivity.runOnUiThread(new ApplyCachedResultRunnable(this, result));
        }
    }
}
