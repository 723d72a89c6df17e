/*
 * Shows a post-detail screen with a related-posts list, an optional native-ad wrapper around that
 * list, and one banner ad. N creates the ViewModel, gives it postId and tags, and observes its
 * items plus two named work entries. r0 decides which of the EPG, twitter and download containers
 * to show, builds the adapter chain, binds the list and requests ads. Row taps come back through
 * openPost and showPostOptions, which use getPostAt to map the adapter position past inserted ads
 * and buildPostBundle to pack the post. Banners are made in loadBannerAd and released in
 * destroyAds, which Z calls before it unregisters the preference listener that T registered.
 */
package app.ui.postdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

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
import app.background.tasks.PlayerActivity;
import app.config.AppConfig;
import com.garlarex.app.data.entity.WpPostEntity;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.WpPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.YoutubeWpIFrameActivity;
import app.ui.adapter.wordpress.PostAdapter;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;
import app.wp.viewmodel.RelatedPostsViewModel;

import java.util.EnumSet;

/**
 * Also acts as the PostAdapter row listener, so the adapter created in r0 calls openPost and
 * showPostOptions on this instance.
 */
public class WpPostFragment extends VideoPostDetailFragment implements PostAdapter.PostAdapterListener {

    public PostAdapter postAdapter;
    public RelatedPostsViewModel viewModel;
    public OpenPostListener listener;
    /**
     * Assigned in r0 only when native ads are enabled; getPostAt uses it, when set, to turn list
     * positions into postAdapter positions.
     */
    public MoPubRecyclerAdapter recyclerAdapter;
    /**
     * Each load assigns at most one of these three banner fields, chosen in loadBannerAd;
     * destroyAds checks all three.
     */
    public MoPubView mopubBannerView;
    public AdView facebookBannerView;
    public com.google.android.gms.ads.AdView adMobBannerView;
    public RelativeLayout bannerContainer;
    /**
     * Built in r0 with the desired native assets; stays null when native ads are off or building
     * it threw.
     */
    public RequestParameters adRequestParameters;
    public boolean adsLoaded;
    /**
     * Registered in T and unregistered in Z, so both calls must run for each create/destroy pair.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new BannerPrefListener(this);


    @Override
    public void N(Bundle savedInstanceState) {
        F = true;
        // 1. Scope the ViewModel to this fragment
        viewModel = new ViewModelProvider(this).get(RelatedPostsViewModel.class);

        // 2. Tell the ViewModel what parent item we are viewing
        viewModel.postId = postId;
        viewModel.postTags = tags;

        // 3. Start sync/load and work observation
        viewModel.syncRelated();
        viewModel.loadRelatedPages();
        viewModel.refreshRelated();

        // Observe items
        viewModel.relatedPages.observe(H(), new ItemChangeObserver(this));

        // Observe refresh work state
        viewModel.workManager.d("related_wp_post_refresh_work").observe(H(), new LoadStateObserver(this));

        // Observe load-more work state
        viewModel.workManager.d("related_wp_post_load_more_work").observe(H(), new LoadMoreStateObserver(this));
    }

    /**
     * Teardown order: the native-ad wrapper, then the banners, then the preference listener.
     */
    @Override
    public void Z() {
        if (recyclerAdapter != null) {
            recyclerAdapter.destroy();
        }
        destroyAds();
        F = true;
        PrefsHelper.unregisterListener(y0(), prefsListener);
    }

    /**
     * Routes a tapped row by format and iframe flag: iframe videos open a web-view activity, other
     * videos play through the host listener unless premium-locked, and all other formats open
     * PostDetailActivity.
     */
    @Override
    public void openPost(int position) {
        // getPostAt returns null when the position lookup throws, so such a tap does nothing.
        final WpPostEntity post = getPostAt(position);
        if (post == null) {
            return;
        }
        final Context context = l();
        if (context == null) {
            return;
        }
        Bundle i_bundle = buildPostBundle(post);
        // The bundle goes in under the key i_bundle with is_go_home beside it; the target class is
        // set per branch below.
        Intent intent = new Intent().putExtra("i_bundle", i_bundle);
        intent.putExtra("is_go_home", isGoHome);
        // format is compared ignoring case, so a post with format VIDEO, iframe 1 and a YouTube
        // URL opens YoutubeWpIFrameActivity; format must be non-null or this line throws.
        if (post.format.equalsIgnoreCase("video") && post.isIframe == 1) {
            if (AppUtils.isYoutubeUrl(post.videoUrl)) {
                intent.setClass(l(), YoutubeWpIFrameActivity.class);
            } else {
                intent.setClass(l(), WpPostIFrameActivity.class);
            }
            launchActivity(l(), intent, i_bundle);
        } else if (post.format.equalsIgnoreCase("video") && post.isIframe != 1) {
            // Premium posts show PremiumDialogFragment to non-premium users in place of playback;
            // isPremiumPost reads the bundle just built.
            if (isPremiumRequired(i_bundle) && !PrefsHelper.isPremium(context)) {
                final PremiumDialogFragment premiumDialogFragment = PremiumDialogFragment.newInstance(i_bundle);
                premiumDialogFragment.U0(n(), premiumDialogFragment.y_2);
            } else {
                // listener is the host set in Q, so this path needs a host that implements
                // OpenPostListener.
                listener.openVideoPost(i_bundle);
            }
        } else {
            intent.setClass(l(), PostDetailActivity.class);
            launchActivity(l(), intent, i_bundle);
        }
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        super.r0(view, savedInstanceState);

        bannerContainer = view.findViewById(R.id.bannerLayoutRectangle);
        // parseStreamData may return null, and every branch below checks for that.
        StreamData streamData = parseStreamData();

        // Outer split: iframe posts and posts with a known stream type never show the download
        // container; the other posts may, depending on AppConfig.
        if (isIframe || (streamData != null && !PlayerActivity.isUnknownStreamType(streamData
                .streamUrl))) {
            // A non-empty EPG URL in the stream's extra data shows the EPG panel and hides twitter
            // in its place.
            if (streamData != null && streamData.xData != null && !TextUtils.isEmpty(streamData.xData.epgUrl)) {
                LinearLayout epg = view.findViewById(R.id.epgContainer);
                if (epg != null) {
                    epg.setVisibility(View.VISIBLE);
                }
                LinearLayout twitterContainer = view.findViewById(R.id.twitterContainer);
                if (twitterContainer != null) {
                    twitterContainer.setVisibility(View.GONE);
                }
            } else {
                final LinearLayout twitterContainer = (LinearLayout) view.findViewById(R.id
                    .twitterContainer);
                if (twitterContainer != null) {
                    twitterContainer.setVisibility(View.VISIBLE);
                }
            }
            final LinearLayout downloadContainer = (LinearLayout) view.findViewById(R.id
                .downloadContainer);
            if (downloadContainer != null) {
                downloadContainer.setVisibility(View.GONE);
            }
        } else {
            // Same EPG rule as above; download is also hidden whenever EPG is shown.
            if (streamData != null && streamData.xData != null && !TextUtils.isEmpty(streamData.xData.epgUrl)) {
                LinearLayout epg = view.findViewById(R.id.epgContainer);
                if (epg != null) {
                    epg.setVisibility(View.VISIBLE);
                }
                LinearLayout twitterContainer = view.findViewById(R.id.twitterContainer);
                if (twitterContainer != null) {
                    twitterContainer.setVisibility(View.GONE);
                }
                LinearLayout downloadContainer = view.findViewById(R.id.downloadContainer);
                if (downloadContainer != null) {
                    downloadContainer.setVisibility(View.GONE);
                }
            } else {
                final LinearLayout twitterContainer = (LinearLayout) view.findViewById(R.id
                        .twitterContainer);
                final LinearLayout downloadContainer = (LinearLayout) view.findViewById(R.id
                        .downloadContainer);
                // Without EPG, download and twitter are shown one at a time, chosen by
                // AppConfig.isDownloadEnabled.
                if (AppConfig.isShowDownloadButton()) {
                    if (downloadContainer != null) {
                        downloadContainer.setVisibility(View.VISIBLE);
                    }
                    if (twitterContainer != null) {
                        twitterContainer.setVisibility(View.GONE);
                    }
                } else {
                    if (twitterContainer != null) {
                        twitterContainer.setVisibility(View.VISIBLE);
                    }
                    if (downloadContainer != null) {
                        downloadContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
        // refreshButton comes from the superclass and must already be bound by super.r0, or this
        // line throws.
        loadMoreButton.setOnClickListener(new RefreshClickListener(this));
        // postAdapter is created before the native-ad wrapper below, which wraps this same
        // instance.
        postAdapter = new PostAdapter(l(), this);
        loadBannerAd();

        // With native ads on, the list is bound to a MoPubRecyclerAdapter that inserts ads around
        // postAdapter at server-given positions; otherwise postAdapter is bound directly.
        if (AppConfig.isShowNativeWpPostDetail()) {
            final Activity activity = WpPostFragment.this.l();
            final PostAdapter adapter = postAdapter;
            try {
                EnumSet<RequestParameters.NativeAdAsset> desired = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                adRequestParameters = new RequestParameters.Builder()
                        .location(null) // Location.
                        .keywords("") // For example: "Sports:Basketball, Technology:Computers"
                        .desiredAssets(desired)
                        .build();
                MoPubNativeAdPositioning.MoPubServerPositioning moPubServerPositioning = new MoPubNativeAdPositioning.MoPubServerPositioning();
                // Every row position in the list now counts ad slots too, which is why getPostAt
                // maps positions back.
                recyclerAdapter = new MoPubRecyclerAdapter(activity, adapter, moPubServerPositioning);

                // Three renderers cover Facebook, AdMob and MoPub static native ads, each mapping
                // its own layout's view ids.
                FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                    new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout
                        .native_ad_list_item_facebook_video)
                        .textId(R.id.native_ad_body)
                        .mediaViewId(R.id.native_ad_media)
                        .adIconViewId(R.id.native_ad_icon)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                        .advertiserNameId(R.id.native_ad_title)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .build());

                GooglePlayServicesAdRenderer admobGoogleAdapter = new
                        GooglePlayServicesAdRenderer(
                        new GooglePlayServicesViewBinder.Builder(R.layout
                            .native_ad_list_item_admob_video)
                        .mediaLayoutId(R.id.native_media_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .build());

                MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new
                        MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                                        .titleId(R.id.native_title)
                                                        .textId(R.id.native_text)
                                                        .mainImageId(R.id.native_main_image)
                                                        .iconImageId(R.id.native_icon_image)
                                                        .callToActionId(R.id.native_cta)
                                                        .privacyInformationIconImageId(R.id
                                                            .native_privacy_information_icon_image)
                                                        .build());

                // Renderers are registered before loadAds runs below, so loaded ads have a
                // renderer.
                recyclerAdapter.registerAdRenderer(facebookAdRenderer);
                recyclerAdapter.registerAdRenderer(admobGoogleAdapter);
                recyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);
                // When binding your PostAdapter to a RecyclerView, remember to bind the
                // RecyclerAdapter instead!
                setupRelatedList(recyclerAdapter);
            } catch (Exception ignored) {
                setupRelatedList(postAdapter);
                return;
            }
            // Ad-loading failures are swallowed, so the list still works without ads.
            try {
                // Make the request for the native ads to fill the PostAdapter.
                if (recyclerAdapter != null) {
                    // Uses the overload without parameters when none were built.
                    if (adRequestParameters != null) {
                        recyclerAdapter.loadAds(AppConfig.getMopubNativeIdWpPostDetail(), adRequestParameters);
                    } else {
                        recyclerAdapter.loadAds(AppConfig.getMopubNativeIdWpPostDetail());
                    }
                }
            } catch (Exception ignored) {}
        } else {
            setupRelatedList(postAdapter);
        }
    }

    /**
     * Takes the host as OpenPostListener; a host of another type leaves listener unchanged, since
     * the cast failure is swallowed.
     */
    @Override
    public void Q(Context context) {
        super.Q(context);
        try {
            listener = (OpenPostListener) context;
        } catch (Exception ignored) {}
    }

    /**
     * Registers prefsListener, and on a fresh start with no saved state resets the ViewModel if it
     * already exists.
     */
    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        PrefsHelper.registerListener(y0(), prefsListener);
        if (savedInstanceState == null && viewModel != null) {
            viewModel.syncRelated();
        }
    }

    /**
     * Host callback for videos that are not shown in an iframe; openPost calls it.
     */
    public interface OpenPostListener {
        // Used to communicate back to the parent activity
        void openVideoPost(Bundle bundle);
    }

      /**
       * Opens VideoContextSheet for a row with the same bundle openPost builds, behind the same
       * null guards.
       */
      @Override
    public void showPostOptions(int position) {
        final WpPostEntity post = getPostAt(position);
        if (post == null) {
            return;
        }
        final Context context = l();
        if (context == null) {
            return;
        }
        Bundle i_bundle = buildPostBundle(post);
        final VideoContextSheet twitterBottomSheetDialogFragment = new VideoContextSheet();
        twitterBottomSheetDialogFragment.D0(i_bundle);
        twitterBottomSheetDialogFragment.U0(n(), twitterBottomSheetDialogFragment.y_2);
    }

    /**
     * Only the AdMob banner is touched here; the Facebook and MoPub views get no matching call.
     */
    @Override
    public void i0() {
        if (adMobBannerView != null) {
            adMobBannerView.pause();
        }
        F = true;
    }

    /**
     * Only the AdMob banner is touched here, as in i0.
     */
    @Override
    public void n0() {
        F = true;
        if (adMobBannerView != null) {
            adMobBannerView.resume();
        }
    }

    /**
     * Returns the post at an adapter position, mapping past any inserted native ads.
     */
    public final WpPostEntity getPostAt(int adapterPosition) {
        // Two nested tries: a failed position mapping keeps the raw position, while a failed read
        // from postAdapter returns null. With no wrapper, position 3 reads item 3 directly.
        try {
            int originalPosition = adapterPosition;
            try {
                if (recyclerAdapter != null) {
                    originalPosition = recyclerAdapter.getOriginalPosition(adapterPosition);
                }
            } catch (Exception e) {
                // Intentionally blank
            }
            return postAdapter.d.a(originalPosition);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Converts a post into the Bundle passed to the detail screens and the options sheet.
     */
    public Bundle buildPostBundle(WpPostEntity post) {
        // Copies fields as they are, nulls included; the date goes in both as text and as millis.
        Bundle b = new Bundle();
        b.putInt("post_id", post.postId);
        b.putString("title", post.title);
        b.putString("date", post.date);
        b.putLong("date_millis", post.dateMillis);
        b.putString("content", post.content);
        b.putString("format", post.format);
        b.putString("posta", post.posta);
        b.putString("thumb", post.thumb);
        b.putString("thumbFull", post.thumbFull);
        b.putString("videoUrl", post.videoUrl);
        b.putString("x_stream_data", post.xStreamData);
        b.putString("url", post.url);
        b.putString("tags", post.tags);
        // Turns the int flag into a boolean: 1 gives true, any other value false.
        b.putBoolean("is_iframe", (post.isIframe == 1));
        return b;
    }


    /**
     * Loads one banner kind only when adsLoaded is false and banners are allowed, checking MoPub
     * first, then Facebook, and using AdMob otherwise.
     */
    public final void loadBannerAd() {
        try {
            final WpPostFragment fragment = this;
            if (!fragment.J()) {
                return;
            }
            if (!adsLoaded && AppConfig.isShowBannerRectangleWpPostDetail() && AppUtils.canShowAds(x0())) {
                final Context context = y0();
                final View view = z0();
                if (AppConfig.isShowMopubBannerRectangleWpPostDetail()) {
                    mopubBannerView = new MoPubView(context);
                    String bannerAdId = AppConfig.getMopubBannerIdRectangleWpPostDetail();
                    AdHelper.loadMoPubBanner(context, view, mopubBannerView, bannerAdId);
                } else if (AppConfig.isShowFacebookBannerRectangleWpPostDetail()) {
                    AdView.AdViewLoadConfig loadConfig;
                    String bannerAdId = AppConfig.getFacebookBannerIdRectangleWpPostDetail();
                    // The Facebook view uses the 250-high rectangle size and, unlike the other
                    // two, is added to bannerContainer here instead of through AdHelper.
                    facebookBannerView = new AdView(context, bannerAdId, AdSize
                            .RECTANGLE_HEIGHT_250);
                    if (bannerContainer != null) {
                        bannerContainer.addView(facebookBannerView);
                    }
                    AdView.AdViewLoadConfigBuilder adViewLoadConfigBuilder = facebookBannerView
                            .buildLoadAdConfig();
                    // onError does nothing, so a failed load leaves the rectangle container as it
                    // was; a successful load gives the container equal top and bottom padding and
                    // shows it.
                    loadConfig = adViewLoadConfigBuilder.withAdListener(new AbstractAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {}
                        @Override
                        public void onAdLoaded(Ad ad) {
                            final RelativeLayout bannerRectLayoutContainer;
                            try {
                                // view is the one captured when the load began; lookup errors are
                                // swallowed.
                                bannerRectLayoutContainer = view.findViewById(R.id.bannerRectLayoutContainer);
                                if (bannerRectLayoutContainer != null) {
                                    final Resources resources = context.getResources();
                                    final int verticalPadding = resources.getDimensionPixelSize(
                                        R.dimen.banner_rectangle_padding_top_bottom);
                                    bannerRectLayoutContainer.setPadding(
                                        0, verticalPadding, 0, verticalPadding);
                                    bannerRectLayoutContainer.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ignore) {}
                        }
                    }).build();
                    facebookBannerView.loadAd(loadConfig);
                } else {
                    adMobBannerView = new com.google.android.gms.ads.AdView(context);
                    String bannerAdId = AppConfig.getAdmobBannerIdRectangleWpPostDetail();
                    AdHelper.loadRectangleBanner(context, view, adMobBannerView, bannerAdId);
                }
            }
        } catch (Exception ignored) {
            // Ignored
        }
    }

    /**
     * Releases whichever banners exist and clears the Facebook and MoPub references; all steps
     * share one try, so a failure skips the steps after it.
     */
    public void destroyAds() {
        try {
            if (adMobBannerView != null) {
                adMobBannerView.destroy();
            }
            if (facebookBannerView != null) {
                facebookBannerView.destroy();
                facebookBannerView = null;
            }
            if (mopubBannerView != null) {
                mopubBannerView.destroy();
                mopubBannerView = null;
            }
            // Removing children undoes the addView from loadBannerAd.
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            if (H != null) {
                H.findViewById(R.id
                               .bannerRectLayoutContainer).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
            // Intentionally blank
        }
    }
}
