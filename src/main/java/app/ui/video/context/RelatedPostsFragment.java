/*
 * Lists posts related to the current video post, with a rectangle banner and optional native ads
 * mixed into the list. N creates the view model, seeds it with postId and tags, and observes paged
 * posts plus two named work streams. r0 builds the list adapter, requests one banner and installs
 * either an ad-wrapping adapter or the plain one. A tapped row becomes a Bundle from
 * buildPostArguments, which either opens an iframe through the host's IframeOpenListener, starts
 * one of three detail activities, or goes to a VideoContextFragment. Z releases the ad adapter and
 * banners, and T and Z register and unregister the same preference listener.
 */
package app.ui.video.context;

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
import com.garlarex.app.model.muv.MuvPostItem;
import app.muv.viewmodel.RelatedPostsViewModel;
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostIFrameActivity;
import com.garlarex.app.ui.adapter.PostListAdapter;
import app.ui.postdetail.VideoPostDetailFragment;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

import java.util.EnumSet;

public class RelatedPostsFragment extends VideoPostDetailFragment implements PostListAdapter.PostClickListener {

    /**
     * Plain post adapter built in r0. openPost and showPostDialog read rows from its d.a by
     * position, and recyclerAdapter wraps it when native ads are on.
     */
    public PostListAdapter adapter;
    /**
     * Set only on the native ad path in r0; Z destroys it before the banners.
     */
    public MoPubRecyclerAdapter recyclerAdapter;
    /**
     * Rectangle holder found in r0. Only the Facebook banner is added to it, and destroyAds
     * empties it.
     */
    public RelativeLayout bannerContainer;
    public RequestParameters requestParameters;
    /**
     * At most one of these three banner views is created per loadAds call; destroyAds destroys and
     * clears the Facebook and MoPub ones.
     */
    public com.google.android.gms.ads.AdView adMobView;
    public AdView facebookAdView;
    public MoPubView mopubView;

    /**
     * Implemented by the host. openPost hands it the post Bundle for iframe video posts instead of
     * starting an activity.
     */
    public interface IframeOpenListener {
        void openIframe(Bundle arguments);
    }

    public RelatedPostsViewModel viewModel;

    /**
     * Assigned in Q by casting the context; a failed cast is swallowed, so it keeps its null
     * default when the host does not implement the interface.
     */
    public IframeOpenListener listener;

    /**
     * Destroys the native ad wrapper and banners before super.Z() runs, then unregisters the
     * preference listener that T registered.
     */
    @Override
    public void Z() {
        if (recyclerAdapter != null) {
            recyclerAdapter.destroy();
        }
        destroyAds();
        super.Z();
        PrefsHelper.unregisterListener(y0(), preferenceListener);
    }

    /**
     * Routes a tapped row by format and n. Non-video posts open PostDetailActivity. Video posts
     * with n == 1 go to listener when AppUtils.isIframeUrl accepts videoUrl, and to
     * MuvPostIFrameActivity otherwise. Other video posts open MuvPostDetailActivity. Example:
     * format "Video" with n = 0 matches the case-insensitive test and opens MuvPostDetailActivity.
     */
    @Override
    public void openPost(int p) {
        MuvPostItem post = null;
        // Any failure reading the row, such as a position no longer in the list, leaves post null,
        // so the tap is ignored.
        try {
            post = adapter.d.a(p);
        } catch (Exception e) {
        }
        if (post != null && l() != null) {
            final Bundle bundle = buildPostArguments(post);
            final Intent postIntent = new Intent();
            // The whole argument Bundle rides nested under "i_bundle", with isGoHome as a separate
            // top-level extra.
            postIntent.putExtra("i_bundle", bundle);
            postIntent.putExtra("is_go_home", isGoHome);
            if (post.format.equalsIgnoreCase("video")) {
                if (post.isIframe == 1) {
                    if (AppUtils.isYoutubeUrl(post.videoUrl)) {
                        listener.openIframe(bundle);
                        // Returns before anything is finished, so the current screen stays open on
                        // the iframe path.
                        return;
                    }
                    postIntent.setClass(l(), MuvPostIFrameActivity.class);
                } else {
                    postIntent.setClass(l(), MuvPostDetailActivity.class);
                }
            } else {
                postIntent.setClass(l(), PostDetailActivity.class);
            }
            final Activity activity = l();
            activity.startActivity(postIntent);
            // Both animations are R.anim.stay, and the current activity finishes right after the
            // start, so the new detail screen replaces this one rather than stacking on it.
            activity.overridePendingTransition(R.anim.stay, R.anim.stay);
            activity.finish();
        }
    }

    /**
     * Tears down whatever banner loadAds created and hides the rectangle container, swallowing
     * every exception. The Facebook and MoPub fields are nulled after destroy, so a repeated call
     * skips them.
     */
    public void destroyAds() {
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
            // Hides bannerRectLayoutContainer again after the Facebook onAdLoaded callback made it
            // visible; skipped when H is null.
            if (H != null) {
                H.findViewById(R.id.bannerRectLayoutContainer).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showPostDialog(int position) {
        MuvPostItem post = null;
        try {
            post = adapter.d.a(position);
        } catch (Exception e) {
        }
        if (post != null && l() != null) {
            final Bundle bundle = buildPostArguments(post);
            final VideoContextFragment fragment = VideoContextFragment.newInstance(bundle);
            fragment.U0(n(), fragment.y_2);
        }
    }

    /**
     * Requests one banner only when J() is true, m_2 is false, banners are enabled and
     * AppUtils.canShowAds allows it. The MoPub banner takes priority over Facebook, and the view
     * built in the last branch is used when neither is enabled. Any failure leaves the screen
     * without a banner.
     */
    public final void loadAds() {
        try {
            if (J() && !m_2 && AppConfig.isShowBannerRectangleWpPostDetailYt() && AppUtils.canShowAds(x0())) {
                final Context context = y0();
                final View rootView = z0();
                if (AppConfig.isShowMopubBannerRectangleWpPostDetailYt()) {
                    mopubView = new MoPubView(context);
                    final String bannerId = AppConfig.getMopubBannerIdRectangleWpPostDetail();
                    AdHelper.loadMoPubBanner(context, rootView, mopubView, bannerId);
                } else if (AppConfig.isShowFacebookBannerRectangleWpPostDetailYt()) {
                    final String bannerId = AppConfig.getFacebookBannerIdRectangleWpPostDetail();
                    facebookAdView = new AdView(context, bannerId, AdSize.RECTANGLE_HEIGHT_250);
                    // The Facebook view is added only when r0 found bannerContainer, yet the load
                    // below still runs without it.
                    if (bannerContainer != null) {
                        bannerContainer.addView(facebookAdView);
                    }
                    final AdView.AdViewLoadConfigBuilder builder = facebookAdView.buildLoadAdConfig();
                    builder.withAdListener(new AbstractAdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                // The container stays hidden until an ad loads. It then gets
                                // banner_rectangle_padding_top_bottom above and below and becomes
                                // visible; onError leaves it untouched.
                                final RelativeLayout bannerRectangleContainer = rootView.findViewById(R.id.bannerRectLayoutContainer);
                                if (bannerRectangleContainer != null) {
                                    final int padding = context.getResources().getDimensionPixelSize(R.dimen.banner_rectangle_padding_top_bottom);
                                    bannerRectangleContainer.setPadding(0, padding, 0, padding);
                                    bannerRectangleContainer.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    facebookAdView.loadAd(builder.build());
                } else {
                    adMobView = new com.google.android.gms.ads.AdView(context);
                    final String bannerId = AppConfig.getAdmobBannerIdRectangleWpPostDetail();
                    AdHelper.loadRectangleBanner(context, rootView, adMobView, bannerId);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void i0() {
        // The banner call comes before super.i0(), whereas n0 makes its banner call after
        // super.n0().
        if (adMobView != null) {
            adMobView.pause();
        }
        super.i0();
    }

    @Override
    public void N(Bundle savedInstanceState) {
        // The view model is scoped to this fragment. postId and tags are copied in before
        // loadPagedPosts and refreshPosts, so both calls start with them set.
        super.N(savedInstanceState);
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(RelatedPostsViewModel.class);
        viewModel.postId = postId;
        viewModel.postTags = tags;
        // The related table is cleared when a screen starts its first page, not when one is
        // destroyed, which would clear the rows of the screen opened from it.
        viewModel.refreshAll();
        viewModel.loadPagedPosts();
        viewModel.refreshPosts();
        // All observers are tied to H(). The refresh work key feeds ErrorStateObserver and the
        // load-more key feeds ContentStateObserver.
        viewModel.relatedPosts.observe(H(), new PagedListObserver(this));
        viewModel.workManager.d("related_muv_post_refresh_work").observe(H(), new ErrorStateObserver(this));
        viewModel.workManager.d("related_muv_post_load_more_work").observe(H(), new ContentStateObserver(this));
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        super.r0(view, savedInstanceState);

        // Looked up before loadAds runs further down this method, so the Facebook branch can add
        // its view.
        bannerContainer = view.findViewById(R.id.bannerLayoutRectangle);

        final LinearLayout twitterBtn = view.findViewById(R.id.twitterContainer);
        if (twitterBtn != null) {
            twitterBtn.setVisibility(View.VISIBLE);
        }

        final LinearLayout downloadBtn = view.findViewById(R.id.downloadContainer);
        if (downloadBtn != null) {
            downloadBtn.setVisibility(View.GONE);
        }

        final LinearLayout livetvBtn = view.findViewById(R.id.epgContainer);
        if (livetvBtn != null) {
            livetvBtn.setVisibility(View.GONE);
        }

        // Used without a null check, unlike the optional action containers above, so the layout
        // must provide loadMoreButton.
        loadMoreButton = view.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new RetryClickListener(this));

        // Created before the native ad block, which wraps it, and before either fallback installs
        // it directly.
        adapter = new PostListAdapter(l(), this);

        loadAds();

        // Any exception while building the renderers or the wrapper falls back to the plain
        // adapter. A failure inside recyclerAdapter.loadAds is caught separately, so the wrapper
        // stays installed with no ads.
        if (AppConfig.isShowNativeWpPostDetailYt()) {
            try {
                final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
                );
                requestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(desiredAssets)
                        .build();

                // Ad slots come from MoPubServerPositioning, so their places in the list are set
                // by the ad server rather than by fixed indexes here.
                recyclerAdapter = new MoPubRecyclerAdapter(l(), adapter,
                        new MoPubNativeAdPositioning.MoPubServerPositioning());

                final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_list_item_facebook_video)
                        .textId(R.id.native_ad_body)
                        .mediaViewId(R.id.native_ad_media)
                        .adIconViewId(R.id.native_ad_icon)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                        .advertiserNameId(R.id.native_ad_title)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .build());
                final GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_list_item_admob_video)
                        .mediaLayoutId(R.id.native_media_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .build());
                final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build());

                // All three renderers are registered before the wrapper is installed and ads are
                // requested; each binds the view ids of its own layout.
                recyclerAdapter.registerAdRenderer(facebookAdRenderer);
                recyclerAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
                recyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);
                setupRelatedList(recyclerAdapter);

                try {
                    if (recyclerAdapter != null) {
                        if (requestParameters != null) {
                            recyclerAdapter.loadAds(AppConfig.getMopubNativeIdWpPostDetail(), requestParameters);
                        } else {
                            recyclerAdapter.loadAds(AppConfig.getMopubNativeIdWpPostDetail());
                        }
                    }
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                setupRelatedList(adapter);
            }
        } else {
            setupRelatedList(adapter);
        }
    }

    @Override
    public void n0() {
        super.n0();
        if (adMobView != null) {
            adMobView.resume();
        }
    }

    /**
     * Flattens a post into the Bundle every destination receives. The only derived entry is
     * is_iframe, true exactly when n == 1, so n = 0 or n = 2 both give false.
     */
    public final Bundle buildPostArguments(final MuvPostItem post) {
        final Bundle bundle = new Bundle();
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

    @Override
    public void T(Bundle savedInstanceState) {
        // Registers preferenceListener to match the unregister in Z. refreshAll is requested only
        // on a fresh start; when saved state is present, no refresh is requested here.
        super.T(savedInstanceState);
        PrefsHelper.registerListener(y0(), preferenceListener);
        if (savedInstanceState == null) {
            if (viewModel != null) {
                viewModel.refreshAll();
            }
        }
    }

    @Override
    public void Q(Context context) {
        super.Q(context);
        try {
            listener = (IframeOpenListener) context;
        } catch (Exception ignored) {

        }
    }

    /**
     * Kept in a final field so the same instance registered in T is the one unregistered in Z.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new HideBannerPrefListener(this);
}
