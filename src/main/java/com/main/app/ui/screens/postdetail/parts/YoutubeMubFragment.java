/*
 * Video post detail screen that also lists related posts and shows banner and native ads. N
 * creates a RelatedPostsViewModel, gives it this post's id and tags, starts paging and a refresh,
 * and attaches observers for the paged list and two named work streams. onViewCreated builds the
 * PostAdapter2 and loads the rectangle banner. It then either wraps the adapter in a
 * MoPubRecyclerAdapter with three native renderers or uses the adapter directly. Row taps go
 * through openPost, which rebuilds a Bundle from the cached post and picks the next screen or
 * hands the bundle to the attached Listener. The preference listener is registered in T and
 * removed in Z, where destroyAds also releases the ad views.
 */
package com.main.app.ui.screens.postdetail.parts;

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
import app.config.AppConfig;
import app.ads.AdHelper;
import com.main.app.common.model.wp.db.CachedPost;
import com.main.app.ui.adapter.modules.mub.PostAdapter2;
import app.ui.postdetail.VideoPostDetailFragment;
import app.mub.viewmodel.RelatedPostsViewModel;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;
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
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostIFrameActivity;

import java.util.EnumSet;

public class YoutubeMubFragment extends VideoPostDetailFragment implements PostAdapter2.PostAdapterListener {

    /**
     * Set in onAttach when the host context implements Listener; a failed cast is swallowed and
     * leaves the previous value in place.
     */
    public YoutubeMubFragment.Listener listener;
    public PostAdapter2 postAdapter;
    public RelatedPostsViewModel viewModel;

    /**
     * Created only when native ads are enabled, in which case it wraps postAdapter; Z destroys it
     * when it is present.
     */
    public MoPubRecyclerAdapter recyclerAdapter;
    /**
     * Built just before recyclerAdapter; the native ad request uses it when it is non-null and
     * otherwise sends the ad unit id alone.
     */
    public RequestParameters adRequestParameters;

    /**
     * At most one of these three banner views is created per loadAds call, picked by the AppConfig
     * flags in the order MoPub, Facebook, then AdMob.
     */
    public com.google.android.gms.ads.AdView adMobView;
    public AdView facebookAdView;
    public MoPubView mopubView;

    /**
     * Looked up in onViewCreated; only the Facebook banner is added to it in this class, and
     * destroyAds removes all of its children.
     */
    public RelativeLayout bannerContainer;

    /**
     * Held in a final field so that the instance registered in T is the same one unregistered in
     * Z.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new BannerPrefListenerLite(this);

    public interface Listener {
        void openPostBundle(Bundle bundle);
    }

    @Override
    public void N(Bundle bundle) {
        F = true;
        // The id and tags are set on the view model before loadPagedPosts and enqueueRefresh are
        // called, so both calls see this post's values.
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(RelatedPostsViewModel.class);
        viewModel.postId = postId;
        viewModel.postTags = tags;
        // The related table is cleared when a screen starts its first page, not when one is
        // destroyed, which would clear the rows of the screen opened from it.
        viewModel.startRefresh();
        viewModel.loadPagedPosts();
        viewModel.enqueueRefresh();

        // Observe the related posts and the state of the refresh and load-more works
        viewModel.pagedPosts.observe(H(), new PagingDataObserverLite(this));
        // These observers are matched to the work by its unique name, so the two strings are what
        // tie them to the refresh and load-more streams.
        viewModel.workManager.d("related_mub_post_refresh_work").observe(H(), new WorkResultObserver(this));
        viewModel.workManager.d("related_mub_post_load_more_work").observe(H(), new WorkStatusObserver(this));
    }

    @Override
    public void Z() {
        // The native ad wrapper is destroyed first, then the banners; the prefs listener is
        // removed last, which undoes the registration made in T.
        if (recyclerAdapter != null) {
            recyclerAdapter.destroy();
        }
        destroyAds();
        F = true;
        PrefsHelper.unregisterListener(y0(), prefsListener);
    }

    @Override
    public void openPost(int index) {
        // Any exception from the lookup leaves post null, so a tap on a row that cannot be
        // resolved is ignored.
        CachedPost post = null;
        try {
            post = postAdapter.differ.a(index);
        } catch (Exception e) {
        }
        // Without an activity from l() nothing is started, because the intent target and the
        // transition calls below all need it.
        if (post != null && l() != null) {
            Bundle bundle = buildPostBundle(post);
            Intent intent = new Intent();
            intent.putExtra("i_bundle", bundle);
            intent.putExtra("is_go_home", isGoHome);
            // The format test ignores case, so "Video" also counts. A video with isIframe 1 goes
            // to MubPostIFrameActivity, or to the host Listener when its URL is a YouTube URL. Any
            // other video goes to MubPostDetailActivity, and every other format goes to
            // PostDetailActivity.
            if (post.format.equalsIgnoreCase("video")) {
                if (post.isIframe == 1) {
                    // YouTube iframe posts are handed to the hosting activity
                    if (AppUtils.isYoutubeUrl(post.videoUrl)) {
                        // Returning here means no new activity starts and this one is not
                        // finished; the host deals with the bundle in place.
                        this.listener.openPostBundle(bundle);
                        return;
                    }
                    intent.setClass(l(), MubPostIFrameActivity.class);
                } else {
                    intent.setClass(l(), MubPostDetailActivity.class);
                }
            } else {
                intent.setClass(l(), PostDetailActivity.class);
            }
            // The new activity starts first and the current one finishes after it, with the stay
            // animation on both sides, so the detail screen is replaced rather than stacked.
            Activity activity = l();
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.stay, R.anim.stay);
            activity.finish();
        }
    }

    @Override
    public void showPostOptions(int index) {
        // Same guarded lookup as openPost; the options sheet gets the same bundle that openPost
        // would pass on for this row.
        CachedPost post = null;
        try {
            post = postAdapter.differ.a(index);
        } catch (Exception e) {
        }
        if (post != null && l() != null) {
            VideoContextSheet fragment = VideoContextSheet.newInstance(buildPostBundle(post));

            fragment.U0(n(), fragment.y_2);
        }
    }

    public void destroyAds() {
        // A single try covers every step, so an exception from any destroy call skips the
        // remaining steps without any report.
        try {
            if (adMobView != null) {
                adMobView.destroy();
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
            // Hides the rectangle container again; on the Facebook path only the onAdLoaded
            // callback makes it visible.
            View view = H;
            if (view != null) {
                view.findViewById(R.id.bannerRectLayoutContainer).setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    public final void loadAds() {
        try {
            // If any of the four conditions fails, no banner view is created and the three ad
            // fields keep the values they already had.
            if (J() && !m_2 && AppConfig.isShowBannerRectangleWpPostDetailYt() && AppUtils.canShowAds(x0())) {
                Context context = y0();
                View view = z0();
                String adUnit;
                // Only one network is used: MoPub when its flag is set, otherwise Facebook when
                // its flag is set, otherwise AdMob as the fallback.
                if (AppConfig.isShowMopubBannerRectangleWpPostDetailYt()) {
                    this.mopubView = new MoPubView(context);
                    adUnit = AppConfig.getMopubBannerIdRectangleWpPostDetail();
                    AdHelper.loadMoPubBanner(context, view, this.mopubView, adUnit);
                } else if (AppConfig.isShowFacebookBannerRectangleWpPostDetailYt()) {
                    adUnit = AppConfig.getFacebookBannerIdRectangleWpPostDetail();
                    AdSize adSize = AdSize.RECTANGLE_HEIGHT_250;
                    AdView adView = new AdView(context, adUnit, adSize);
                    this.facebookAdView = adView;
                    // When bannerContainer is null the Facebook view is still created and loaded,
                    // but it is never attached to the layout.
                    if (bannerContainer != null) {
                        bannerContainer.addView(adView);
                    }
                    AdView.AdViewLoadConfigBuilder loadAdConfig = facebookAdView.buildLoadAdConfig();
                    loadAdConfig.withAdListener(new AbstractAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                // view is the root taken from z0() when loadAds ran. The container
                                // is found there and given equal top and bottom padding from
                                // banner_rectangle_padding_top_bottom before it is shown.
                                RelativeLayout container = (RelativeLayout) view.findViewById(R.id.bannerRectLayoutContainer);
                                if (container != null) {
                                    int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.banner_rectangle_padding_top_bottom);
                                    container.setPadding(0, paddingTop, 0, paddingTop);
                                    container.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }

                        // Load errors are ignored, so the container keeps whatever visibility it
                        // already had.
                        @Override
                        public void onError(Ad ad, AdError error) {
                        }
                    });
                    facebookAdView.loadAd(loadAdConfig.build());
                } else {
                    this.adMobView = new com.google.android.gms.ads.AdView(context);
                    com.google.android.gms.ads.AdView adMobBannerView = this.adMobView;
                    adUnit = AppConfig.getAdmobBannerIdRectangleWpPostDetail();
                    AdHelper.loadRectangleBanner(context, view, adMobBannerView, adUnit);
                }
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public void i0() {
        if (adMobView != null) {
            adMobView.pause();
        }
        F = true;
    }

    @Override
    public void n0() {
        F = true;
        if (adMobView != null) {
            adMobView.resume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The container must be looked up before loadAds is called below, since the Facebook path
        // adds its view to it.
        this.bannerContainer = view.findViewById(R.id.bannerLayoutRectangle);
        // Of the three optional rows, only the Twitter row is shown on this screen; each lookup is
        // null-checked, so a layout without the row is tolerated.
        LinearLayout twitterContainer = view.findViewById(R.id.twitterContainer);
        if (twitterContainer != null) {
            twitterContainer.setVisibility(View.VISIBLE);
        }
        LinearLayout downloadContainer = view.findViewById(R.id.downloadContainer);
        if (downloadContainer != null) {
            downloadContainer.setVisibility(View.GONE);
        }
        LinearLayout epgContainer = view.findViewById(R.id.epgContainer);
        if (epgContainer != null) {
            epgContainer.setVisibility(View.GONE);
        }
        // Unlike the rows above, this lookup is used without a null check, so the layout must
        // contain R.id.loadMoreButton.
        loadMoreButton = view.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new RetryClickListener(this));
        // postAdapter has to exist before the native ad block runs, because that block wraps it.
        postAdapter = new PostAdapter2(l(), this);
        loadAds();
        // With native ads on, the list is backed by a MoPubRecyclerAdapter that places ads among
        // the postAdapter rows at positions served remotely. If any setup step throws, the plain
        // postAdapter is used instead and no native ads are requested.
        if (AppConfig.isShowNativeWpPostDetailYt()) {
            try {
                Activity activity = l();
                PostAdapter2 postAdapter = this.postAdapter;
                EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                // No location and an empty keyword string are sent, and only the five listed
                // assets are asked for.
                adRequestParameters = new RequestParameters.Builder().location(null).keywords("").desiredAssets(desiredAssets).build();
                recyclerAdapter = new MoPubRecyclerAdapter(activity, postAdapter, new MoPubNativeAdPositioning.MoPubServerPositioning());
                FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_list_item_facebook_video).textId(R.id.native_ad_body).mediaViewId(R.id.native_ad_media).adIconViewId(R.id.native_ad_icon).adChoicesRelativeLayoutId(R.id.ad_choices_container).advertiserNameId(R.id.native_ad_title).callToActionId(R.id.native_ad_call_to_action).build());
                GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_list_item_admob_video).mediaLayoutId(R.id.native_media_layout).iconImageId(R.id.native_icon_image).titleId(R.id.native_title).textId(R.id.native_text).callToActionId(R.id.native_cta).build());
                MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.native_ad_static_mopub).titleId(R.id.native_title).textId(R.id.native_text).mainImageId(R.id.native_main_image).iconImageId(R.id.native_icon_image).callToActionId(R.id.native_cta).privacyInformationIconImageId(R.id.native_privacy_information_icon_image).build());
                // One renderer is registered for each ad layout: Facebook video, Google Play
                // Services video and static MoPub.
                recyclerAdapter.registerAdRenderer(facebookAdRenderer);
                recyclerAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
                recyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);
                setupRelatedList(recyclerAdapter);
            } catch (Exception e) {
                // Because of the early return, no native ads are requested after a setup failure,
                // even if the wrapper had already been created.
                setupRelatedList(postAdapter);
                return;
            }
            try {
                if (recyclerAdapter != null) {
                    String adUnitId = AppConfig.getMopubNativeIdWpPostDetail();
                    if (adRequestParameters != null) {
                        recyclerAdapter.loadAds(adUnitId, adRequestParameters);
                    } else {
                        recyclerAdapter.loadAds(adUnitId);
                    }
                }
            } catch (Exception e2) {
            }
        } else {
            setupRelatedList(postAdapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Listener makes this cast throw; the exception is
            // swallowed.
            this.listener = (Listener) context;
        } catch (Exception e) {
        }
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        // The listener is registered here and removed in Z, with y0() passed in both places.
        PrefsHelper.registerListener(y0(), prefsListener);
        // A null savedInstanceState marks a fresh start, so only then does a refresh begin here.
        // viewModel is only assigned in N, so it is null until N has run.
        if (savedInstanceState == null && viewModel != null) {
            viewModel.startRefresh();
        }
    }

    public final Bundle buildPostBundle(CachedPost post) {
        // Copies the cached post into a Bundle one field at a time. isIframe becomes a boolean
        // that is true only for the value 1, so 1 gives true and 0 or 2 give false. The same
        // bundle goes to activities, the host Listener and PostDetailFragment, so renaming a key
        // changes what every receiver gets.
        Bundle bundle = new Bundle();
        bundle.putInt("post_id", post.postId);
        bundle.putString("title", post.title);
        bundle.putString("date", post.date);
        bundle.putLong("date_millis", post.dateMillis);
        bundle.putString("content", post.content);
        bundle.putString("format", post.format);
        bundle.putString("posta", post.posta);
        bundle.putString("thumb", post.thumb);
        bundle.putString("thumbFull", post.thumbFull);
        bundle.putString("videoUrl", post.videoUrl);
        bundle.putString("x_stream_data", post.xStreamData);
        bundle.putString("url", post.url);
        bundle.putString("tags", post.tags);
        bundle.putBoolean("is_iframe", post.isIframe == 1);
        return bundle;
    }
}
