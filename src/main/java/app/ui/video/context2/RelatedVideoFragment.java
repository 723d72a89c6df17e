/*
 * Shows the posts related to the current video post, with an optional rectangle banner and
 * optional native ads mixed into the list. N builds a RelatedVideoViewModel from XId and tags,
 * then subscribes observers to its posts and to two named work-manager jobs. r0 binds the views,
 * creates FeedItemAdapter and loads the banner; when native ads are enabled it wraps the adapter
 * in a MoPubRecyclerAdapter. Taps from the adapter reach openPost and showOptions, which copy the
 * post into a Bundle through buildPostBundle. Z tears down the ads and removes the preference
 * listener that T registered.
 */
package app.ui.video.context2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.garlarex.R;
import app.ads.AdHelper;
import app.config.AppConfig;
import com.garlarex.app.model.related.RelatedVideoEntity;
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostIFrameActivity;
import com.garlarex.app.ui.adapters.FeedItemAdapter;
import app.ui.postdetail.VideoPostDetailFragment;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;
import app.video.post.viewmodel.RelatedVideoViewModel;

import java.util.EnumSet;

public class RelatedVideoFragment extends VideoPostDetailFragment implements FeedItemAdapter.FeedItemAdapterListener {

    /**
     * Created in r0. openPost and showOptions look posts up through its d field by adapter
     * position, so it must exist before any tap arrives.
     */
    public FeedItemAdapter adapter;
    /**
     * Created in N. T only calls refresh when it is non-null.
     */
    public RelatedVideoViewModel viewModel;
    /**
     * Found in r0 before loadAds runs. The Facebook banner is added here, and releaseAds empties
     * it.
     */
    public RelativeLayout bannerContainer;
    public com.google.android.gms.ads.AdView admobView;
    /**
     * facebookAdView and mopubView are set in loadAds for whichever network is chosen. releaseAds
     * destroys each one and then sets it to null, so a second release skips it.
     */
    public AdView facebookAdView;
    public MoPubView mopubView;

    /**
     * Set in Q only when the attached context implements VideoOpenListener. openPost hands it the
     * bundle of an inline-playable iframe video.
     */
    public VideoOpenListener listener;

    /**
     * Assigned in r0 only when native ads are enabled. Z destroys it before the banners are
     * released.
     */
    public MoPubRecyclerAdapter adRecyclerAdapter;
    /**
     * Targeting parameters passed to the MoPubRecyclerAdapter when loading native ads.
     *
     * @see RequestParameters
     */
    public RequestParameters adRequestParameters;

    /**
     * Lets the host play an inline-playable iframe video from the bundle, so openPost neither
     * starts a new activity nor finishes the current one.
     */
    public interface VideoOpenListener {
        void onVideoOpen(Bundle args);
    }

    /**
     * One instance is kept for the fragment's lifetime because unregistering a SharedPreferences
     * listener needs the same object that was registered in T.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new BannerPrefsListener(this);

    @Override
    public void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);

        // postId and tags are assigned before init() and start() are called, so the model is
        // configured with the current post first.
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(RelatedVideoViewModel.class);
        viewModel.postId = postId;
        viewModel.postTags = tags;
        // The related table is cleared when a screen starts its first page, not when one is
        // destroyed, which would clear the rows of the screen opened from it.
        viewModel.refresh();
        viewModel.loadRelatedPosts();
        viewModel.enqueueRefreshWork();

        // Every observer is bound with H() as owner. The two work jobs are watched by their unique
        // names, which must match the names the view model enqueues under.
        viewModel.pagedList.observe(H(), new PagingObserver(this));

        viewModel.workManager.d("related_post_video_refresh_work").observe(H(), new RetryStatusObserver(this));

        viewModel.workManager.d("related_video_post_load_more_work").observe(H(), new BannerVisibilityObserver(this));
    }

    @Override
    public void Z() {

        // Order of teardown: the native ad wrapper first, then the banners, then super.Z. The
        // preference listener is removed last.
        if (adRecyclerAdapter != null) {
            adRecyclerAdapter.destroy();
        }

        releaseAds();

        super.Z();

        PrefsHelper.unregisterListener(y0(), preferenceListener);
    }

    // region Feed Listener
    @Override
    public void openPost(int position) {

        // Any exception from the lookup, for example a position outside the list, leaves P null,
        // so the tap is silently ignored.
        RelatedVideoEntity P = null;

        try {
            P = adapter.d.a(position);
        } catch (Exception e) {
        }

        if (P != null && l() != null) {

            // The same bundle is placed in the intent under i_bundle, or passed to the listener in
            // the inline case.
            Bundle b = buildPostBundle(P);

            Intent intent = new Intent();
            intent.putExtra("i_bundle", b);
            intent.putExtra("is_go_home", isGoHome);

            Class<?> clazz;

            // Choosing the screen: non-video posts open PostDetailActivity. Video posts with
            // isIframe 1 go to the listener when AppUtils.isPlayableInline accepts videoUrl, and
            // otherwise open VideoPostIFrameActivity. Any other video post opens
            // VideoPostDetailActivity. For example, format "Video" with isIframe 0 opens
            // VideoPostDetailActivity, because the comparison ignores case.
            if (!P.format.equalsIgnoreCase("video")) {
                clazz = PostDetailActivity.class;
            } else {
                if (P.isIframe == 1) {
                    if (AppUtils.isYoutubeUrl(P.videoUrl)) {
                        listener.onVideoOpen(b);
                        return;
                    } else {
                        clazz = VideoPostIFrameActivity.class;
                    }
                } else {
                    clazz = VideoPostDetailActivity.class;
                }
            }

            // The new screen replaces this one: the activity is started, the stay animation is
            // used for both enter and exit, and the current activity is finished.
            intent.setClass(l(), clazz);
            Activity activity = l();
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.stay, R.anim.stay);
            activity.finish();
        }
    }

    @Override
    public void showOptions(int position) {

        // Uses the same guarded lookup as openPost. The bundle is passed to
        // VideoContextSheet.newInstance and shown with n() and the sheet's y_2.
        RelatedVideoEntity P = null;

        try {
            P = adapter.d.a(position);
        } catch (Exception e) {
        }

        if (P != null && l() != null) {

            Bundle b = buildPostBundle(P);

            VideoContextSheet c = VideoContextSheet.newInstance(b);
            c.U0(n(), c.y_2);
        }
    }

    /**
     * A single try block covers every step, so an exception part-way through leaves the later
     * steps undone and reports nothing. admobView gets a() but keeps its reference.
     */
    public void releaseAds() {

        try {

            if (admobView != null) {
                admobView.destroy();
            }

            if (facebookAdView != null) {
                facebookAdView.destroy();
                facebookAdView = null;
            }

            if (mopubView != null) {
                mopubView.destroy();
                mopubView = null;
            }

            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }

            // The bannerRectLayoutContainer layout found under H is set to GONE. loadAds only
            // makes it visible again once a Facebook ad has loaded.
            if (H != null) {
                final View bannerLayout = H.findViewById(R.id.bannerRectLayoutContainer);
                bannerLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }

    /**
     * At most one banner network is tried per call, chosen in the order MoPub, then Facebook, then
     * AdMob. AdMob is the fallback whenever neither of the other two is enabled.
     */
    public final void loadAds() {

        try {

            // If any of the four conditions fails, no banner object is created, and releaseAds
            // later finds only nulls.
            final boolean isLoadBanner = J() && !m_2 && AppConfig.isShowBannerRectangleWpPostDetailYt() && AppUtils.canShowAds(x0());

            if (isLoadBanner) {

                final Context context = y0();
                final View view = z0();

                if (AppConfig.isShowMopubBannerRectangleWpPostDetailYt()) {
                    mopubView = new MoPubView(context);
                    final String adUnitId = AppConfig.getMopubBannerIdRectangleWpPostDetail();
                    AdHelper.loadMoPubBanner(context, view, mopubView, adUnitId);
                } else if (AppConfig.isShowFacebookBannerRectangleWpPostDetailYt()) {
                    // The view is sized RECTANGLE_HEIGHT_250. It is added to bannerContainer only
                    // if r0 found that container, but the ad is requested either way.
                    facebookAdView = new AdView(context, AppConfig.getFacebookBannerIdRectangleWpPostDetail(), AdSize.RECTANGLE_HEIGHT_250);
                    if (bannerContainer != null) {
                        bannerContainer.addView(facebookAdView);
                    }

                    AdView.AdViewLoadConfigBuilder builder = facebookAdView.buildLoadAdConfig();
                    builder.withAdListener(new AbstractAdListener() {

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad failed to load.
                        }

                        // The container stays hidden until an ad arrives. Only then does it get
                        // top and bottom padding from banner_rectangle_padding_top_bottom and
                        // become visible. onError leaves it hidden.
                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                final RelativeLayout bannerLayout = view.findViewById(R.id.bannerRectLayoutContainer);
                                if (bannerLayout != null) {
                                    int vPadding = context.getResources().getDimensionPixelSize(R.dimen.banner_rectangle_padding_top_bottom);
                                    bannerLayout.setPadding(0, vPadding, 0, vPadding);
                                    bannerLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ignore) {
                            }
                        }
                    });

                    // Request an ad
                    facebookAdView.loadAd(builder.build());
                } else {
                    // Loading is delegated to AdHelper together with the fragment view from z0()
                    // and the ad unit id from AppConfig.
                    admobView = new com.google.android.gms.ads.AdView(context);
                    final String adUnitId = AppConfig.getAdmobBannerIdRectangleWpPostDetail();
                    AdHelper.loadRectangleBanner(context, view, admobView, adUnitId);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void i0() {
        // admobView's c() runs before super.i0, and n0 calls d() after super.n0, so these banner
        // calls bracket the superclass lifecycle work.
        if (admobView != null) {
            admobView.pause();
        }

        super.i0();
    }

    @Override
    public void n0() {
        super.n0();

        if (admobView != null) {
            admobView.resume();
        }
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        super.r0(view, savedInstanceState);

        // This lookup must happen before loadAds below, because the Facebook branch adds its view
        // to bannerContainer.
        bannerContainer = view.findViewById(R.id.bannerLayoutRectangle);

        final LinearLayout twitterContainer = view.findViewById(R.id.twitterContainer);
        if (twitterContainer != null) {
            twitterContainer.setVisibility(View.VISIBLE);
        }

        final LinearLayout downloadContainer = view.findViewById(R.id.downloadContainer);
        if (downloadContainer != null) {
            downloadContainer.setVisibility(View.GONE);
        }

        final LinearLayout epgContainer = view.findViewById(R.id.epgContainer);
        if (epgContainer != null) {
            epgContainer.setVisibility(View.GONE);
        }

        // There is no null check here, so the layout must contain loadMoreButton.
        loadMoreButton = view.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));

        // The adapter is created before loadAds and before the list setup. With native ads enabled
        // it becomes the inner adapter of the MoPub wrapper.
        adapter = new FeedItemAdapter(l(), this);

        loadAds();

        // Without native ads, the plain adapter is used. Otherwise the wrapper is built; if any
        // build step throws, the list falls back to the plain adapter and the return skips ad
        // loading.
        if (!AppConfig.isShowNativeWpPostDetailYt())
            setupRelatedList(adapter);
        else {
            final Activity activity = l();
            final FeedItemAdapter originalAdapter = adapter;

            // Step 1a) Create the ad settings.
            try {
                // Every native ad request asks for these five assets, and only this asset set
                // shapes the request.
                final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                adRequestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(desiredAssets)
                        .build();

                // Step 2: Wrap the original adapter in a MoPubRecyclerAdapter
                // that uses server-side ad positioning.
                adRecyclerAdapter = new MoPubRecyclerAdapter(activity, originalAdapter, new MoPubNativeAdPositioning.MoPubServerPositioning());

                // Step 3: Create a renderer for each ad network using
                // the ViewBinder corresponding to the xml layout describing its native ad,
                // then register them with the MoPubRecyclerAdapter so it knows how to render
                // individual ads.

                // Facebook
                final FacebookAdRenderer.FacebookViewBinder fbBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_list_item_facebook_video)
                        .textId(R.id.native_ad_body)
                        .mediaViewId(R.id.native_ad_media)
                        .adIconViewId(R.id.native_ad_icon)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                        .advertiserNameId(R.id.native_ad_title)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .build();

                final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(fbBinder);

                // Admob
                final GooglePlayServicesViewBinder admobBinder = new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_list_item_admob_video)
                        .mediaLayoutId(R.id.native_media_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .build();

                final GooglePlayServicesAdRenderer admobAdRenderer = new GooglePlayServicesAdRenderer(admobBinder);

                // MoPub
                final ViewBinder mopubBinder = new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();

                final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(mopubBinder);

                // Register the renderers with the adapter.
                adRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
                adRecyclerAdapter.registerAdRenderer(admobAdRenderer);
                adRecyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);

                setupRelatedList(adRecyclerAdapter);

            } catch (Exception e) {
                setupRelatedList(originalAdapter);
                return;
            }

            // Loading sits in its own try block, so a failed request still leaves the wrapper
            // installed as the list adapter.
            try {
                if (adRecyclerAdapter != null) {
                    final String adUnitId = AppConfig.getMopubNativeIdWpPostDetail();

                    /*
                     * After you construct your adapter, you can make an ad placement
                     * request by calling loadAds() on your MoPubRecyclerAdapter
                     * and passing in your ad unit ID.
                     * loadAds(String, RequestParameters) is also available.
                     */
                    if (adRequestParameters != null) {
                        adRecyclerAdapter.loadAds(adUnitId, adRequestParameters);
                    } else {
                        adRecyclerAdapter.loadAds(adUnitId);
                    }
                }

            } catch (Exception e) {
            }
        }
    }
    // endregion

    @Override
    public void Q(Context context) {
        super.Q(context);
        try {
            // A context that does not implement VideoOpenListener throws ClassCastException, which
            // is swallowed and leaves listener unchanged.
            listener = (VideoOpenListener) context;
        } catch (Exception e) {
        }
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);

        // Paired with the unregister call in Z.
        PrefsHelper.registerListener(y0(), preferenceListener);

        // A refresh is only requested on first creation; when saved state exists, no refresh is
        // requested here.
        if (savedInstanceState == null) {
            // first creation only, no saved state
            if (viewModel != null) {
                viewModel.refresh();
            }
        }
    }

    /**
     * Copies the post into a new Bundle. The poster goes under "posta", streamData under
     * "x_stream_data", and isIframe becomes a boolean that is true only for the value 1.
     */
    public Bundle buildPostBundle(RelatedVideoEntity P) {
        Bundle b = new Bundle();

        b.putInt("post_id", P.postId);
        b.putString("title",P.title);
        b.putString("date",P.date);
        b.putLong("date_millis", P.dateMillis);
        b.putString("content", P.content);
        b.putString("format", P.format);
        b.putString("posta", P.posta);
        b.putString("thumb", P.thumb);
        b.putString("thumbFull", P.thumbFull);
        b.putString("videoUrl", P.videoUrl);
        b.putString("x_stream_data", P.xStreamData);
        b.putString("url", P.url);
        b.putString("tags", P.tags);
        b.putBoolean("is_iframe", P.isIframe == 1);
        return b;
    }
}
