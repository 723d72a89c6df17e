/*
 * Shows a video post's detail screen with related posts, a rectangle banner and, when enabled,
 * native ads mixed into the related list. N sets up the RelatedPostsViewModel and its observers,
 * and onViewCreated builds the PostAdapter, loads the banner and passes the adapter, or a MoPub
 * wrapper around it, to setupRelatedList. Row taps come back through openPost and showPostOptions,
 * which read the row's WpPostEntity from the adapter's differ and turn it into a Bundle with
 * buildPostBundle. Ad views live in fields so destroyAds and Z can release them, and T and Z
 * register and unregister the same prefsChangeListener.
 */
package app.ui.postdetail;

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
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.WpPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.WpPostIFrameActivity;

import java.util.EnumSet;

import app.config.AppConfig;
import app.ads.AdHelper;
import com.garlarex.app.data.entity.WpPostEntity;
import app.ui.adapter.wordpress.PostAdapter;
import app.wp.viewmodel.RelatedPostsViewModel;
import app.news.core.util.AppUtils;
import com.main.app.util.HttpClientFactory;
import com.garlarex.app.utils.PrefsHelper;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Acts as the PostAdapter's listener, so the adapter calls openPost and showPostOptions with
 * adapter positions.
 */
public class YoutubeWpFragment extends VideoPostDetailFragment
        implements PostAdapter.PostAdapterListener {

    /**
     * Set in onAttach only when the attaching context implements OnPostOpenListener; openPost
     * hands matching iframe video posts to it instead of starting an activity.
     */
    public OnPostOpenListener postOpenListener;

    /**
     * Each loadBannerAds call creates at most one of these banner views, chosen by AppConfig
     * flags; destroyAds releases whichever exists.
     */
    public RelativeLayout bannerRectContainer;
    public com.google.android.gms.ads.AdView adManagerBannerView;
    public AdView facebookBannerView;
    public MoPubView mopubBannerView;

    /**
     * Built in onViewCreated for the native ad request; when it is null, loadAds is called with
     * the ad unit id alone.
     */
    public RequestParameters adRequestParameters;
    /**
     * Wraps postAdapter so native ads can be placed among related posts; Z destroys it before the
     * banners.
     */
    public MoPubRecyclerAdapter recyclerAdAdapter;

    public RelatedPostsViewModel relatedViewModel;
    /**
     * Created in onViewCreated; openPost and showPostOptions index into its differ with positions
     * the adapter reports.
     */
    public PostAdapter postAdapter;

    @Override
    public void N(Bundle savedInstanceState) {
        F = true;
        relatedViewModel = new ViewModelProvider(this).get(RelatedPostsViewModel.class);
        relatedViewModel.postId = postId;
        relatedViewModel.postTags = tags;
        // The related table is cleared when a screen starts its first page, not when one is
        // destroyed, which would clear the rows of the screen opened from it.
        relatedViewModel.syncRelated();
        relatedViewModel.loadRelatedPages();
        relatedViewModel.refreshRelated();

        relatedViewModel.relatedPages.observe(H(), new ResultObserver(this));
        // The two string names pick out the refresh and load-more work; RelatedRefreshObserver and
        // RelatedLoadMoreObserver receive what workManager.d returns for each.
        relatedViewModel.workManager.d("related_wp_post_refresh_work").observe(H(), new WorkStatusObserver(this));
        relatedViewModel.workManager.d("related_wp_post_load_more_work").observe(H(), new LoadingStateObserver(this));
    }

    @Override
    public void Z() {
        if (recyclerAdAdapter != null) {
            recyclerAdAdapter.destroy();
        }
        destroyAds();

        F = true;

        PrefsHelper.unregisterListener(y0(), prefsChangeListener);
    }

    @Override
    public void openPost(int position) {
        WpPostEntity entity = null;
        // Any exception from the differ lookup leaves entity null, so the tap is ignored.
        try {
            entity = postAdapter.differ.a(position);
        } catch (Exception ignored) {
        }
        if (null == entity) {
            return;
        }
        Activity activity = l();
        if (activity == null) return;

        // The post data travels under the "i_bundle" extra, with "is_go_home" copied from the
        // isGoHome field.
        final Bundle args = buildPostBundle(entity);
        final Intent intent = new Intent();
        intent.putExtra("i_bundle", args);
        intent.putExtra("is_go_home", isGoHome);

        if (entity.format.equalsIgnoreCase("video")) {
            if (entity.isIframe == 1) {
                // Some iframe videos are played by the host activity instead
                if (AppUtils.isYoutubeUrl(entity.videoUrl)) {
                    postOpenListener.onPostOpen(args);
                    // Returning here skips startActivity and finish, so the current screen stays
                    // open when the listener takes the post.
                    return;
                }
                intent.setClass(l(), WpPostIFrameActivity.class);
            } else {
                intent.setClass(l(), WpPostDetailActivity.class);
            }
        } else {
            intent.setClass(l(), PostDetailActivity.class);
        }
        // Both transitions use R.anim.stay, and finish() follows, so the new post replaces this
        // screen instead of stacking on top of it.
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.stay, R.anim.stay);

        activity.finish();
    }

    /**
     * Releases each banner that exists, nulls the Facebook and MoPub views so a second call skips
     * them, empties the rectangle container and hides bannerRectLayoutContainer. An exception at
     * any step silently skips the remaining steps.
     */
    public void destroyAds() {
        try {
            if (adManagerBannerView != null) adManagerBannerView.destroy();
            if (facebookBannerView != null) {
                facebookBannerView.destroy();
                facebookBannerView = null;
            }
            if (mopubBannerView != null) {
                mopubBannerView.destroy();
                mopubBannerView = null;
            }
            if (bannerRectContainer != null) bannerRectContainer.removeAllViews();
            if (H != null)
                H.findViewById(R.id.bannerRectLayoutContainer).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showPostOptions(int position) {
        WpPostEntity entity = null;
        try {
            entity = postAdapter.differ.a(position);
        } catch (Exception ignored) {
        }
        if (null == entity) {
            return;
        }
        Activity activity = l();
        if (activity == null) return;

        final Bundle args = buildPostBundle(entity);
        final VideoContextSheet contextSheet = new VideoContextSheet();
        contextSheet.D0(args);
        contextSheet.U0(n(), contextSheet.y_2);
    }

    /**
     * Returns early unless J() holds, m_2 is false, the rectangle banner is enabled for this
     * screen and the network is available. After that, one network is chosen in priority order:
     * MoPub if its flag is set, otherwise Facebook, otherwise an AdView with the AdMob rectangle
     * id.
     */
    public final void loadBannerAds() {

        try {
            if (!J() || m_2 ||
                    !AppConfig.isShowBannerRectangleWpPostDetailYt() ||
                    !HttpClientFactory.isNetworkAvailable(x0())) return;

            final Context context = y0();
            final View container = z0();
            if (AppConfig.isShowMopubBannerRectangleWpPostDetailYt()) {
                String mopubBannerId = AppConfig.getMopubBannerIdRectangleWpPostDetail();
                mopubBannerView = new MoPubView(context);
                AdHelper.loadMoPubBanner(context, container, mopubBannerView, mopubBannerId);
            } else if (AppConfig.isShowFacebookBannerRectangleWpPostDetailYt()) {
                String facebookBannerId = AppConfig.getFacebookBannerIdRectangleWpPostDetail();
                // The Facebook view is added to bannerRectContainer before loading, and the outer
                // layout gets its padding and becomes visible only in onAdLoaded.
                facebookBannerView = new AdView(context, facebookBannerId, AdSize.RECTANGLE_HEIGHT_250);
                if (bannerRectContainer != null) bannerRectContainer.addView(facebookBannerView);
                final AdView.AdViewLoadConfigBuilder adViewLoadConfigBuilder =
                        facebookBannerView.buildLoadAdConfig();
                adViewLoadConfigBuilder.withAdListener(new AbstractAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        try {
                            RelativeLayout layout = container.findViewById(R.id.bannerRectLayoutContainer);
                            if (layout != null) {
                                int padding = context.getResources().getDimensionPixelSize(R.dimen.banner_rectangle_padding_top_bottom);
                                layout.setPadding(0, padding, 0, padding);
                                layout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }
                });
                facebookBannerView.loadAd(adViewLoadConfigBuilder.build());
            } else {
                String admobBannerId = AppConfig.getAdmobBannerIdRectangleWpPostDetail();
                adManagerBannerView = new com.google.android.gms.ads.AdView(context);
                AdHelper.loadRectangleBanner(context, container, adManagerBannerView, admobBannerId);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void i0() {
        if (adManagerBannerView != null) adManagerBannerView.pause();
        F = true;
    }

    @Override
    public void n0() {
        F = true;
        if (adManagerBannerView != null) adManagerBannerView.resume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerRectContainer = view.findViewById(R.id.bannerLayoutRectangle);

        // These three containers are optional in the layout: twitter is shown, while download and
        // EPG are hidden.
        LinearLayout twitterContainer = view.findViewById(R.id.twitterContainer);
        if (twitterContainer != null) twitterContainer.setVisibility(View.VISIBLE);
        LinearLayout downloadContainer = view.findViewById(R.id.downloadContainer);
        if (downloadContainer != null) downloadContainer.setVisibility(View.GONE);
        LinearLayout epgContainer = view.findViewById(R.id.epgContainer);
        if (epgContainer != null) epgContainer.setVisibility(View.GONE);

        loadMoreButton = view.findViewById(R.id.loadMoreButton);
        // Unlike the containers above, loadMoreButton has no null check, so the layout must
        // include it.
        loadMoreButton.setOnClickListener(new PlayerClickListener(this));

        // postAdapter must exist before the native ad wrapper is built around it.
        postAdapter = new PostAdapter(l(), this);
        loadBannerAds();
        if (AppConfig.isShowNativeWpPostDetailYt()) {
            final FragmentActivity activity = l();
            final PostAdapter origAdapter = postAdapter;
            try {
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
                // MoPubServerPositioning takes ad slot positions from the ad server instead of
                // fixing them in code.
                recyclerAdAdapter = new MoPubRecyclerAdapter(activity, origAdapter,
                        new MoPubNativeAdPositioning.MoPubServerPositioning());

                final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_list_item_facebook_video)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adIconViewId(R.id.native_ad_icon)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build()
                );
                final GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(
                        new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_list_item_admob_video)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .callToActionId(R.id.native_cta)
                                .build()
                );
                final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                        new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mainImageId(R.id.native_main_image)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build()
                );
                // All three renderers are registered so the wrapper can show an ad from any of
                // these networks, each in its own layout.
                recyclerAdAdapter.registerAdRenderer(facebookAdRenderer);
                recyclerAdAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
                recyclerAdAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);
                setupRelatedList(recyclerAdAdapter);
            } catch (Exception ignored) {
                setupRelatedList(postAdapter);
                return;
            }
            try {
                // Ads are requested only after setupRelatedList has received the wrapper, using
                // adRequestParameters when they were built; a failing request is ignored.
                MoPubRecyclerAdapter adapter = recyclerAdAdapter;
                if (adapter != null) {
                    String adUnitId = AppConfig.getMopubNativeIdWpPostDetail();
                    final RequestParameters parameters = adRequestParameters;
                    if (parameters != null) {
                        adapter.loadAds(adUnitId, parameters);
                    } else {
                        adapter.loadAds(adUnitId);
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            setupRelatedList(postAdapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            postOpenListener = (OnPostOpenListener) context;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        PrefsHelper.registerListener(y0(), prefsChangeListener);
        if (savedInstanceState == null && relatedViewModel != null)
            relatedViewModel.syncRelated();
    }

    /**
     * Kept in a final field so Z unregisters the same instance that T registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener =
            new TemporaryBannerPrefListener(this);

    /**
     * Copies the post fields a detail screen or sheet reads under fixed keys. iframe is stored as
     * the boolean "is_iframe", which is true only when iframe equals 1, so a value of 2 gives
     * false.
     */
    public Bundle buildPostBundle(WpPostEntity postEntity) {
        final Bundle bundle = new Bundle();
        bundle.putInt("post_id", postEntity.postId);
        bundle.putString("title", postEntity.title);
        bundle.putString("date", postEntity.date);
        bundle.putLong("date_millis", postEntity.dateMillis);

        bundle.putString("content", postEntity.content);
        bundle.putString("format", postEntity.format);
        bundle.putString("posta", postEntity.posta);
        bundle.putString("thumb", postEntity.thumb);
        bundle.putString("thumbFull", postEntity.thumbFull);
        bundle.putString("videoUrl", postEntity.videoUrl);
        bundle.putString("x_stream_data", postEntity.xStreamData);
        bundle.putString("url", postEntity.url);
        bundle.putString("tags", postEntity.tags);
        bundle.putBoolean("is_iframe", postEntity.isIframe == 1);
        return bundle;
    }

    /**
     * Implemented by the host context to take over the posts that openPost routes to it.
     */
    public interface OnPostOpenListener {
        void onPostOpen(Bundle bundle);
    }
}
