/*
 * Shows posts related to one post on a video detail screen, with native ads mixed into the list
 * and a rectangle banner. N wires a RelatedPostsViewModel to the post id and tags, then observes
 * its paged posts and two named background works. r0 picks which side panels to show, builds the
 * list adapter and starts ad loading. A tap is mapped from its list row back to a CachedPost and
 * turned into a Bundle. That Bundle goes to a detail screen, an iframe player, a premium dialog or
 * the host's PostSelectListener. Banner views are created in loadAds and torn down together in a1.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import app.config.AppConfig;
import app.ads.AdHelper;
import com.main.app.common.model.wp.db.CachedPost;
import app.background.tasks.PlayerActivity;
import com.main.app.ui.adapter.modules.mub.PostAdapter2;
import app.ui.postdetail.PremiumDialogFragment;
import app.ui.postdetail.VideoPostDetailFragment;
import app.mub.viewmodel.RelatedPostsViewModel;
import app.news.core.util.AppUtils;
import com.main.app.util.HttpClientFactory;
import com.garlarex.app.utils.PrefsHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.garlarex.R;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.mub.YoutubeMubIFrameActivity;

import java.util.EnumSet;

public class RelatedPostsFragment extends VideoPostDetailFragment implements PostAdapter2.PostAdapterListener {

    public PostAdapter2 adapter;
    /**
     * Taken from the context in Q. It stays null when the host does not implement
     * PostSelectListener.
     */
    public RelatedPostsFragment.PostSelectListener listener;
    /**
     * Wraps adapter when native ads are on. getPostAt relies on it to translate row positions, and
     * Z destroys it.
     */
    public MoPubRecyclerAdapter adRecyclerAdapter;
    public RequestParameters adRequestParams;
    /**
     * At most one of these three banner views is created per loadAds call, chosen by config; a1
     * releases whichever exist.
     */
    public com.mopub.mobileads.MoPubView mopubBanner;
    public com.facebook.ads.AdView facebookAdView;
    public com.google.android.gms.ads.AdView adMobView;
    public RelativeLayout bannerContainer;
    public RelatedPostsViewModel viewModel;
    public boolean adsLoaded;


    /**
     * Kept in a final field so T registers and Z unregisters the same instance.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            new BannerPrefListener(this);

    @Override
    public void N(@Nullable Bundle savedInstanceState) {
        super.N(savedInstanceState);
        // get view model instance
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(RelatedPostsViewModel.class);
        // The fields are assigned before init() and start(), so they are in place when those calls
        // run.
        viewModel.postId = postId;
        viewModel.postTags = tags;
        // The related table is cleared when a screen starts its first page, not when one is
        // destroyed, which would clear the rows of the screen opened from it.
        viewModel.startRefresh();
        viewModel.loadPagedPosts();
        viewModel.enqueueRefresh();
        // observe data paged list
        viewModel.pagedPosts.observe(H(), new PagingDataObserverFragment(this));
        // observe background work(s)
        viewModel.workManager
                .d("related_mub_post_refresh_work")
                .observe(H(), new WorkFailureObserver(this));
        // Refresh work is watched by WorkFailureObserver and load-more work by LoadMoreStateObserver.
        // Each is looked up by the work's unique name.
        viewModel.workManager
                .d("related_mub_post_load_more_work")
                .observe(H(), new LoadMoreStateObserver(this));
    }

    @Override
    public void Z() {
        // The ad adapter and the banners are released before super.Z(). The preference listener
        // registered in T is removed last.
        if (adRecyclerAdapter != null) {
            adRecyclerAdapter.destroy();
        }
        a1();
        super.Z();
        PrefsHelper.unregisterListener(y0(), prefsListener);
    }

    @Override
    public void Q(@NonNull Context context) {
        super.Q(context);
        try {
            // A host that does not implement PostSelectListener throws ClassCastException here.
            // The exception is ignored, which leaves listener null.
            listener = (RelatedPostsFragment.PostSelectListener) context;
        } catch (Exception ignore) {
        }
    }

    @Override
    public void T(@Nullable Bundle savedInstanceState) {
        super.T(savedInstanceState);
        PrefsHelper.registerListener(y0(), prefsListener);
        // Work is cancelled only on a fresh start with no saved state, and only if viewModel
        // already exists. When the fragment is recreated from a bundle, running work is left
        // alone.
        if (savedInstanceState == null && viewModel != null) {
            viewModel.cancelWork();
        }
    }

    @Override
    public void Y() {
        // Cancels the view model's work before super.Y(); a null viewModel is skipped.
        if (viewModel != null) {
            viewModel.cancelWork();
        }
        super.Y();
    }

    @Override
    public void r0(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.r0(view, savedInstanceState);

        StreamData streamData;
        // banner container
        bannerContainer = view.findViewById(R.id.bannerLayoutRectangle);

        boolean isOffline = !HttpClientFactory.isNetworkAvailable(y0());
        // extract stream data
        streamData = parseStreamData();
        // The download panel appears only when the device is online, the stream is absent or
        // PlayerActivity.isDownloadableUrl accepts its URL, there is no EPG URL, and downloads are
        // enabled. Example: online, a downloadable stream, an empty epgUrl and downloads off shows
        // Twitter and hides download.
        if (!isOffline && (streamData == null || PlayerActivity.isUnknownStreamType(streamData.streamUrl))) {
            // A non-empty xData.epgUrl wins: EPG is shown and both Twitter and download are
            // hidden.
            if (streamData != null
                    && streamData.xData != null
                    && !TextUtils.isEmpty(streamData.xData.epgUrl)) {
                LinearLayout epgLayout = view.findViewById(R.id.epgContainer);
                if (epgLayout != null) {
                    epgLayout.setVisibility(View.VISIBLE);
                }
                LinearLayout twitterLayout = view.findViewById(R.id.twitterContainer);
                if (twitterLayout != null) {
                    twitterLayout.setVisibility(View.GONE);
                }
                // local offline video playback
                LinearLayout downloadLayout = view.findViewById(R.id.downloadContainer);
                if (downloadLayout != null) {
                    downloadLayout.setVisibility(View.GONE);
                }
            } else {
                LinearLayout downloadLayout = view.findViewById(R.id.downloadContainer);
                if (AppConfig.isShowDownloadButton()) {
                    // local offline video playback
                    if (downloadLayout != null) {
                        downloadLayout.setVisibility(View.VISIBLE);
                    }
                    LinearLayout twitterLayout = view.findViewById(R.id.twitterContainer);
                    if (twitterLayout != null) {
                        twitterLayout.setVisibility(View.GONE);
                    }
                } else {
                    // social media
                    LinearLayout twitterLayout = view.findViewById(R.id.twitterContainer);
                    if (twitterLayout != null) {
                        twitterLayout.setVisibility(View.VISIBLE);
                    }
                    if (downloadLayout != null) {
                        downloadLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Offline or with a non-downloadable stream, the download panel is always hidden, and
            // only EPG or Twitter can show.
            if (streamData != null
                    && streamData.xData != null
                    && !TextUtils.isEmpty(streamData.xData.epgUrl)) {
                LinearLayout epgLayout = view.findViewById(R.id.epgContainer);
                if (epgLayout != null) {
                    epgLayout.setVisibility(View.VISIBLE);
                }
                LinearLayout twitterLayout = view.findViewById(R.id.twitterContainer);
                if (twitterLayout != null) {
                    twitterLayout.setVisibility(View.GONE);
                }
            } else {
                // social media
                LinearLayout twitterLayout = view.findViewById(R.id.twitterContainer);
                if (twitterLayout != null) {
                    twitterLayout.setVisibility(View.VISIBLE);
                }
            }
            // local offline video playback
            LinearLayout downloadLayout = view.findViewById(R.id.downloadContainer);
            if (downloadLayout != null) {
                downloadLayout.setVisibility(View.GONE);
            }
        }

        // errorView must be non-null by this point; its clicks go to RetryClickListenerFragment.
        loadMoreButton.setOnClickListener(new RetryClickListenerFragment(this));
        adapter = new PostAdapter2(l(), this);
        // Banner loading starts before the list adapter is chosen and runs whether or not native
        // ads are on.
        loadAds();
        if (AppConfig.isShowNativeWpPostDetail()) {
            final FragmentActivity activity = l();
            PostAdapter2 baseAdapter = adapter;
            try {
                // Create a Set that represents the assets you're requesting.
                EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                // create ad request params
                adRequestParams = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(desiredAssets)
                        .build();
                // Ads go in at positions supplied by the MoPub server, so row indexes no longer
                // match post indexes and getPostAt has to convert them.
                adRecyclerAdapter = new MoPubRecyclerAdapter(activity, baseAdapter, new MoPubNativeAdPositioning.MoPubServerPositioning());
                // facebook
                FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_list_item_facebook_video)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adIconViewId(R.id.native_ad_icon)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build()
                );

                // admob
                GooglePlayServicesAdRenderer admobAdRenderer = new GooglePlayServicesAdRenderer(
                        new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_list_item_admob_video)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .callToActionId(R.id.native_cta)
                                .build()
                );

                //mopub
                MoPubStaticNativeAdRenderer mopubAdRenderer =
                        new MoPubStaticNativeAdRenderer(
                                new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                        .titleId(R.id.native_title)
                                        .textId(R.id.native_text)
                                        .mainImageId(R.id.native_main_image)
                                        .iconImageId(R.id.native_icon_image)
                                        .callToActionId(R.id.native_cta)
                                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                        .build()
                        );

                // One renderer is registered per network layout, so a returned ad of any of the
                // three kinds can be drawn.
                adRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
                adRecyclerAdapter.registerAdRenderer(admobAdRenderer);
                adRecyclerAdapter.registerAdRenderer(mopubAdRenderer);

                setupRelatedList(adRecyclerAdapter);
            } catch (Exception ignore) {
                // If building the ad adapter fails, the plain adapter is used instead. The method
                // then returns before loadAds, so no native ads are requested.
                baseAdapter = adapter;
                setupRelatedList(baseAdapter);
                return;
            }
            try {
                // initiate loading
                if (adRecyclerAdapter != null) {
                    String adUnitId = AppConfig.getMopubNativeIdWpPostDetail();
                    // The built request parameters are used when present; otherwise only the unit
                    // id is passed.
                    if (adRequestParams != null) {
                        adRecyclerAdapter.loadAds(adUnitId, adRequestParams);
                    } else {
                        adRecyclerAdapter.loadAds(adUnitId);
                    }
                }
            } catch (Exception ignore) {
            }
        } else {
            setupRelatedList(adapter);
        }
    }

    @Override
    public void onPostClick(int position) {
        // The position is a list row and is mapped through getPostAt. A null post or a null l()
        // ends the click.
        final CachedPost post = getPostAt(position);
        if (post == null || l() == null) {
            return;
        }
        Bundle bundle = toBundle(post);
        Intent intent = new Intent();
        intent.putExtra("i_bundle", bundle);
        intent.putExtra("is_go_home", isGoHome);
        // Non-video posts open PostDetailActivity. Video iframes open YoutubeMubIFrameActivity for
        // YouTube URLs and MubPostIFrameActivity otherwise. Other videos are not opened as an
        // activity here.
        if (post.format.equalsIgnoreCase("video")) {
            if (post.isIframe == 1) {
                String videoUrl = post.videoUrl;
                if (AppUtils.isYoutubeUrl(videoUrl)) {
                    // open youtube player if it's a youtube video
                    intent.setClass(l(), YoutubeMubIFrameActivity.class);
                } else {
                    intent.setClass(l(), MubPostIFrameActivity.class);
                }
            } else {
                // A premium post for a non-premium user shows PremiumDialogFragment and stops.
                // Otherwise the bundle goes to listener, which must have been set in Q, and no
                // activity starts.
                if (isPremiumRequired(bundle) && !PrefsHelper.isPremium(l())) {
                    PremiumDialogFragment dialogFragment = PremiumDialogFragment.newInstance(bundle);
                    dialogFragment.U0(n(), dialogFragment.TAG);
                    return;
                }
                this.listener.onPostSelected(bundle);
                return;
            }
        } else {
            intent.setClass(l(), PostDetailActivity.class);
        }
        // Only the non-video and iframe routes reach this call. They carry the bundle both as the
        // i_bundle extra and as a separate argument.
        launchActivity(l(), intent, bundle);
    }

    @Override
    public void onPostOptionsClick(int position) {
        final CachedPost post = getPostAt(position);
        if (post == null || l() == null) {
            return;
        }
        Bundle bundle = toBundle(post);
        // The same bundle feeds VideoContextSheet, which is passed to U0 with n() and its TAG.
        VideoContextSheet dialog = VideoContextSheet.newInstance(bundle);
        dialog.U0(n(), dialog.y_2);
    }

    @Override
    public void n0() {
        super.n0();
        // adMobView exists only when loadAds took its last branch. The Facebook and MoPub banners
        // get no call here.
        if (adMobView != null) {
            adMobView.resume();
        }
    }

    @Override
    public void i0() {
        // adMobView.c() is called before super.i0(), the reverse of n0, where super runs first.
        if (adMobView != null) {
            adMobView.pause();
        }
        super.i0();
    }

    public void a1() {
        // Each banner is released if present. The Facebook and MoPub fields are nulled, so a
        // repeat call skips them, while adMobView keeps its reference. Any exception, such as a
        // missing bannerRectLayoutContainer under H, is swallowed.
        try {
            if (adMobView != null) {
                adMobView.destroy();
            }
            // destroy facebook ads
            if (facebookAdView != null) {
                facebookAdView.destroy();
                facebookAdView = null;
            }
            // destroy mopub ads
            if (mopubBanner != null) {
                mopubBanner.destroy();
                mopubBanner = null;
            }
            if (bannerContainer != null) {
                // remove all ad view from banner container
                bannerContainer.removeAllViews();
            }
            if (H != null) {
                // Hides the outer rectangle container that the Facebook onAdLoaded callback makes
                // visible.
                View targetView = H.findViewById(R.id.bannerRectLayoutContainer);
                targetView.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }
    }

    public final void loadAds() {
        try {
            // Runs only when J() is true, adsLoaded is false, banners are enabled and
            // AppUtils.isOnline reports a connection. Networks are tried in order: MoPub, then
            // Facebook, then the adMobView branch.
            if (J() && !adsLoaded && AppConfig.isShowBannerRectangleWpPostDetail() && HttpClientFactory.isNetworkAvailable(x0())) {
                a1();
                Context context = y0();
                View rootView = z0();
                if (AppConfig.isShowMopubBannerRectangleWpPostDetail()) {
                    mopubBanner = new com.mopub.mobileads.MoPubView(context);
                    String banner_id = AppConfig.getMopubBannerIdRectangleWpPostDetail();
                    AdHelper.loadMoPubBanner(context, rootView, mopubBanner, banner_id);
                } else if (AppConfig.isShowFacebookBannerRectangleWpPostDetail()) {
                    String banner_id = AppConfig.getFacebookBannerIdRectangleWpPostDetail();
                    // new facebook banner ad view
                    facebookAdView = new com.facebook.ads.AdView(context, banner_id, AdSize.RECTANGLE_HEIGHT_250);
                    if (bannerContainer != null) {
                        bannerContainer.addView(facebookAdView);
                    }
                    // config loading with listener and load
                    AdView.AdViewLoadConfigBuilder adViewLoadConfigBuilder = facebookAdView.buildLoadAdConfig();
                    adViewLoadConfigBuilder.withAdListener(new AbstractAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                // The outer container stays hidden until an ad loads. It then gets
                                // equal top and bottom padding from
                                // banner_rectangle_padding_top_bottom and is shown. onError leaves
                                // it hidden.
                                RelativeLayout bannerContainer = rootView.findViewById(R.id.bannerRectLayoutContainer);
                                if (bannerContainer != null) {
                                    int defaultPadding = context.getResources().getDimensionPixelSize(R.dimen.banner_rectangle_padding_top_bottom);
                                    bannerContainer.setPadding(0, defaultPadding, 0,
                                            defaultPadding);
                                    bannerContainer.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ignore) {
                            }
                        }
                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }
                    });
                    facebookAdView.loadAd(adViewLoadConfigBuilder.build());
                } else {
                    adMobView = new com.google.android.gms.ads.AdView(context);
                    String banner_id = AppConfig.getAdmobBannerIdRectangleWpPostDetail();
                    AdHelper.loadRectangleBanner(context, rootView, adMobView, banner_id);
                }
            }
        } catch (Exception ignore) {
        }
    }

    public final CachedPost getPostAt(int position) {
        CachedPost post = null;
        try {
            PostAdapter2 postAdapter = adapter;
            try {
                // Row positions include native ad rows, so they are translated to base adapter
                // positions; e.g. with one ad at row 1, row 3 maps to item 2. If the translation
                // fails, the raw position is kept.
                if (adRecyclerAdapter != null) {
                    position = adRecyclerAdapter.getOriginalPosition(position);
                }
            } catch (Exception ignore) {
            }
            // Any failure, including a null adapter or an out-of-range index, yields null, which
            // callers treat as no post.
            post = postAdapter.d.a(position);
        } catch (Exception ignore) {
        }
        return post;
    }

    public final Bundle toBundle(@NonNull CachedPost post) {
        Bundle args = new Bundle();
        // The author is stored under "posta", and isIframe becomes a boolean: 1 gives true, any
        // other value false.
        args.putInt("post_id", post.postId);
        args.putString("title", post.title);
        args.putString("date", post.date);
        args.putLong("date_millis", post.dateMillis);
        args.putString("content", post.content);
        args.putString("format", post.format);
        args.putString("posta", post.posta);
        args.putString("thumb", post.thumb);
        args.putString("thumbFull", post.thumbFull);
        args.putString("videoUrl", post.videoUrl);
        args.putString("x_stream_data", post.xStreamData);
        args.putString("url", post.url);
        args.putString("tags", post.tags);
        args.putBoolean("is_iframe", post.isIframe == 1);

        return args;
    }

    /**
     * onPostClick sends it the bundle of a non-iframe video post that passed the premium check.
     */
    public interface PostSelectListener {
        void onPostSelected(final Bundle bundle);
    }
}
