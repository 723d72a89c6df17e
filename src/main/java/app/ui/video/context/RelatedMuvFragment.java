/*
 * Shows a list of posts related to the current video, optionally mixed with server-positioned
 * native ads, plus one rectangle banner, and sends taps on list items to the right screen.
 * onActivityCreated creates the view model, gives it the inherited postId and tags, starts
 * loading, and observes the paged posts and two unique WorkManager jobs. onViewCreated sets which
 * side containers are visible, builds the adapter chain (PostListAdapter, wrapped by
 * MoPubRecyclerAdapter when native ads are on) and loads the banner. List positions go through
 * getPost, which removes the ad offset before reading a post. onDestroyView releases all ad
 * objects.
 */
package app.ui.video.context;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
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
import com.garlarex.app.model.muv.MuvPostItem;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.model.streaming.XData;
import app.muv.viewmodel.RelatedPostsViewModel;
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.muv.YoutubeMuvIFrameActivity;
import app.ui.postdetail.PremiumDialogFragment;
import app.ui.postdetail.VideoPostDetailFragment;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.app.ui.adapter.PostListAdapter;

import java.util.EnumSet;

/**
 * Extends VideoPostDetailFragment, which supplies postId, tags, isIframe, isGoHome, bannerHidden,
 * refreshButton and the helpers getStreamData, setupRelatedList, requiresPremium and
 * startPostActivity. PostListAdapter reports item clicks and option clicks back here.
 */
public class RelatedMuvFragment extends VideoPostDetailFragment implements PostListAdapter.PostClickListener {
    /**
     * Holds only real posts, so its indices differ from list positions whenever recyclerAdapter
     * inserts ads in front of them.
     */
    public PostListAdapter postAdapter;
    /**
     * Created with the fragment, registered in onCreate and unregistered in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new HideBannerPrefListenerAlt(this);
    /**
     * Assigned only on the native-ads path of onViewCreated; getPost and onDestroyView check it
     * for null before use.
     */
    public MoPubRecyclerAdapter recyclerAdapter;
    public RequestParameters requestParameters;
    /**
     * Null until onActivityCreated assigns it.
     */
    public RelatedPostsViewModel viewModel;

    /**
     * The host activity implements this so that non-iframe video posts open inside it instead of
     * starting a new activity.
     */
    public interface OnPostSelectedListener {
        void openPost(Bundle bundle);
    }

    /**
     * Stays null if the attached context does not implement OnPostSelectedListener.
     */
    public OnPostSelectedListener listener;
    /**
     * At most one of mopubView, facebookAdView and adMobView is created per loadBannerAd call,
     * chosen by AppConfig; releaseAds tears them down.
     */
    public MoPubView mopubView;
    public AdView facebookAdView;
    public com.google.android.gms.ads.AdView adMobView;
    /**
     * Looked up in onViewCreated before loadBannerAd runs, because the Facebook banner is added
     * into it.
     */
    public RelativeLayout bannerLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A failed cast is swallowed, so attaching to a host without the interface does not crash.
        try {
            this.listener = (OnPostSelectedListener) context;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsHelper.registerListener(requireContext(), this.preferenceListener);
        if (savedInstanceState == null && viewModel != null) {
            viewModel.refreshAll();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProvider scoped to this fragment returns the same instance after a
        // configuration change, so loaded data survives recreation.
        viewModel = new ViewModelProvider(this).get(RelatedPostsViewModel.class);
        // postId and tags are copied onto the view model before any load call below starts.
        viewModel.postId = this.postId;
        viewModel.postTags = this.tags;
        // The related table is cleared when a screen starts its first page, not when one is
        // destroyed, which would clear the rows of the screen opened from it.
        viewModel.refreshAll();

        viewModel.loadPagedPosts();

        viewModel.refreshPosts();

        // Observers are bound to the view lifecycle, so they stop receiving updates after the view
        // is destroyed and are added again for each new view.
        viewModel.relatedPosts.observe(getViewLifecycleOwner(), new PagingDataObserverMuv(this));

        // Refresh and load-more run as named unique WorkManager jobs, so their state arrives as
        // WorkInfo lists that the observers turn into list states.
        viewModel.workManager.getWorkInfosByTagLiveData("related_muv_post_refresh_work")
                .observe(getViewLifecycleOwner(), new ErrorStateObserverAlt(this));

        viewModel.workManager.getWorkInfosByTagLiveData("related_muv_post_load_more_work")
                .observe(getViewLifecycleOwner(), new ContentStateObserverAlt(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bannerLayout = view.findViewById(R.id.bannerLayoutRectangle);
        StreamData streamData = parseStreamData();
        // Iframe posts, and streams whose type PlayerActivity recognises, never show the download
        // container. For these, the EPG container replaces the twitter one when the stream carries
        // a non-empty EPG URL.
        if (this.isIframe || (streamData != null && !PlayerActivity.isUnknownStreamType(streamData.streamUrl))) {
            XData xData;
            if (streamData != null && (xData = streamData.xData) != null && !TextUtils.isEmpty(xData.epgUrl)) {
                LinearLayout epgContainer = view.findViewById(R.id.epgContainer);
                if (epgContainer != null) {
                    epgContainer.setVisibility(View.VISIBLE);
                }
                LinearLayout twitterContainer = view.findViewById(R.id.twitterContainer);
                if (twitterContainer != null) {
                    twitterContainer.setVisibility(View.GONE);
                }
            } else {
                LinearLayout twitterContainer = view.findViewById(R.id.twitterContainer);
                if (twitterContainer != null) {
                    twitterContainer.setVisibility(View.VISIBLE);
                }
            }
            LinearLayout downloadContainer = view.findViewById(R.id.downloadContainer);
            if (downloadContainer != null) {
                downloadContainer.setVisibility(View.GONE);
            }
        } else {
            XData xData;
            LinearLayout twitterContainer = view.findViewById(R.id.twitterContainer);
            if (twitterContainer != null) {
                twitterContainer.setVisibility(View.GONE);
            }
            // An EPG URL takes priority over downloads: it shows the EPG container and keeps
            // download hidden, whatever the download setting is.
            if (streamData != null && (xData = streamData.xData) != null && !TextUtils.isEmpty(xData.epgUrl)) {
                LinearLayout epgContainer = view.findViewById(R.id.epgContainer);
                if (epgContainer != null) {
                    epgContainer.setVisibility(View.VISIBLE);
                }
                LinearLayout downloadContainer = view.findViewById(R.id.downloadContainer);
                if (downloadContainer != null) {
                    downloadContainer.setVisibility(View.GONE);
                }
            } else {
                LinearLayout downloadContainer = view.findViewById(R.id.downloadContainer);
                // Example: a post with no stream data and downloads enabled shows the download
                // container and hides twitter. With downloads disabled it shows twitter instead.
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
        this.loadMoreButton.setOnClickListener(new RefreshClickListener(this));
        // The post adapter must exist before the ad setup, because MoPubRecyclerAdapter wraps it.
        this.postAdapter = new PostListAdapter(getActivity(), this);
        loadBannerAd();
        if (AppConfig.isShowNativeWpPostDetail()) {
            try {
                FragmentActivity activity = getActivity();
                PostListAdapter postAdapter = this.postAdapter;

                // The native ad request asks for title, body text, icon, main image and
                // call-to-action text, with empty keywords and no location.
                EnumSet<RequestParameters.NativeAdAsset> nativeAdAssets =
                        EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT,
                                RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE,
                                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                String keywords = "";

                this.requestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords(keywords)
                        .desiredAssets(nativeAdAssets)
                        .build();
                // Server positioning means the slots where ads go come from the ad unit's server
                // settings, not from this code.
                this.recyclerAdapter = new MoPubRecyclerAdapter(activity, postAdapter, new MoPubNativeAdPositioning.MoPubServerPositioning());
                final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_list_item_facebook_video)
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
                final MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                        new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mainImageId(R.id.native_main_image)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build());
                // One renderer per network layout is registered. The adapter picks, for each
                // loaded ad, the registered renderer that supports it.
                this.recyclerAdapter.registerAdRenderer(facebookAdRenderer);
                this.recyclerAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
                this.recyclerAdapter.registerAdRenderer(staticNativeAdRenderer);
                // The list is attached to the wrapping adapter before ads load, so posts appear
                // whether or not ads arrive.
                setupRelatedList(this.recyclerAdapter);
                // A failure while loading ads is swallowed here and the list stays on the wrapping
                // adapter.
                try {
                    String adUnitId = AppConfig.getMopubNativeIdWpPostDetail();
                    if (this.recyclerAdapter != null) {
                        if (this.requestParameters != null) {
                            this.recyclerAdapter.loadAds(adUnitId, this.requestParameters);
                        } else {
                            this.recyclerAdapter.loadAds(adUnitId);
                        }
                    }
                } catch (Exception ignored) {
                }
            } catch (Exception err) {
                // Any failure while building the ad pipeline falls back to showing the plain post
                // adapter.
                setupRelatedList(this.postAdapter);
            }
        } else {
            setupRelatedList(this.postAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        // Ad objects are destroyed before super.onDestroyView, while the view and its containers
        // still exist.
        if (this.recyclerAdapter != null) {
            this.recyclerAdapter.destroy();
        }
        releaseAds();
        super.onDestroyView();
        PrefsHelper.unregisterListener(requireContext(), this.preferenceListener);
    }

    /**
     * Loads a banner only when the fragment is added, the inherited bannerHidden flag is false,
     * banners are enabled in AppConfig, and AppUtils allows one for this activity. All failures
     * are swallowed, so the worst case is no banner.
     */
    public final void loadBannerAd() {
        try {
            if (isAdded() && !PrefsHelper.isTemporaryHideBanner(requireContext()) && AppConfig.isShowBannerRectangleWpPostDetail() && AppUtils.canShowAds(requireActivity())) {
                final Context context = requireContext();
                final View view = requireView();
                if (AppConfig.isShowMopubBannerRectangleWpPostDetail()) {
                    this.mopubView = new MoPubView(context);
                    AdHelper.loadMoPubBanner(context, view, this.mopubView, AppConfig.getMopubBannerIdRectangleWpPostDetail());
                } else if (AppConfig.isShowFacebookBannerRectangleWpPostDetail()) {
                    // The Facebook banner is requested at the 250-pixel rectangle height and
                    // placed in bannerLayout, if that layout exists.
                    this.facebookAdView = new AdView(context, AppConfig.getFacebookBannerIdRectangleWpPostDetail(), AdSize.RECTANGLE_HEIGHT_250);
                    if (this.bannerLayout != null) {
                        this.bannerLayout.addView(this.facebookAdView);
                    }
                    AdView.AdViewLoadConfigBuilder loadAdConfig = this.facebookAdView.buildLoadAdConfig();
                    loadAdConfig.withAdListener(new AbstractAdListener() {
                        // Errors are ignored, so the banner container keeps whatever visibility it
                        // had.
                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                // The container is padded top and bottom and made visible only
                                // once an ad has loaded; releaseAds hides it again.
                                RelativeLayout container = (RelativeLayout) view.findViewById(R.id.bannerRectLayoutContainer);
                                if (container != null) {
                                    int padding = context.getResources().getDimensionPixelSize(R.dimen.banner_rectangle_padding_top_bottom);
                                    container.setPadding(0, padding, 0, padding);
                                    container.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    this.facebookAdView.loadAd(loadAdConfig.build());
                } else {
                    // The fallback branch creates adMobView and passes it to
                    // AdHelper.loadRectangleBanner with the AdMob banner id.
                    this.adMobView = new com.google.android.gms.ads.AdView(context);
                    AdHelper.loadRectangleBanner(context, view, this.adMobView, AppConfig.getAdmobBannerIdRectangleWpPostDetail());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Frees every ad view that exists, nulls the Facebook and MoPub references, empties
     * bannerLayout and hides the banner container. Exceptions are swallowed so teardown always
     * continues.
     */
    public void releaseAds() {
        try {
            if (this.adMobView != null) {
                this.adMobView.destroy();
            }
            if (this.facebookAdView != null) {
                this.facebookAdView.destroy();
                this.facebookAdView = null;
            }
            if (this.mopubView != null) {
                this.mopubView.destroy();
                this.mopubView = null;
            }
            if (this.bannerLayout != null) {
                this.bannerLayout.removeAllViews();
            }
            // Called from onDestroyView while the view still exists; the null check covers calls
            // made when there is no view.
            View view = getView();
            if (view != null) {
                RelativeLayout bannerContainer = view.findViewById(R.id.bannerRectLayoutContainer);
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        // adMobView exists only if the fallback banner branch ran; it is called before
        // super.onPause here, and its counterpart runs after super.onResume below.
        if (this.adMobView != null) {
            this.adMobView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adMobView != null) {
            this.adMobView.resume();
        }
    }

    // Maps a list position (which may include native ads) back to the post item.
    public final MuvPostItem getPost(int listPosition) {
        // Returns null when the post cannot be found, for example an ad position, an out-of-range
        // index or a missing adapter, because every failure is caught.
        MuvPostItem item = null;
        try {
            PostListAdapter adapter = this.postAdapter;
            try {
                if (this.recyclerAdapter != null) {
                    // Example: if the server puts one ad at list position 2, tapping list position
                    // 5 maps back to post index 4. Without native ads the position is used
                    // unchanged.
                    listPosition = this.recyclerAdapter.getOriginalPosition(listPosition);
                }
            } catch (Exception ignored) {
            }
            // The item is read from PostListAdapter's differ, which holds the current page of
            // posts.
            item = adapter.differ.getItem(listPosition);
        } catch (Exception ignored) {
        }
        return item;
    }

    @Override
    public void openPost(int position) {
        PremiumDialogFragment premiumDialogFragment;
        // Routing: non-iframe videos open through the host listener, after a premium check; iframe
        // videos open a YouTube or generic iframe activity depending on the URL; all other formats
        // open PostDetailActivity.
        MuvPostItem item = getPost(position);
        if (item != null && getActivity() != null) {
            Bundle bundle = buildPostBundle(item);
            Intent intent = new Intent();
            // The iframe activities and PostDetailActivity receive the post bundle under
            // "i_bundle", along with the inherited isGoHome flag.
            intent.putExtra("i_bundle", bundle);
            intent.putExtra("is_go_home", this.isGoHome);
            if (item.format.equalsIgnoreCase("video")) {
                if (item.isIframe != 1) {
                    // When requiresPremium says the post needs premium and the user is not
                    // premium, a PremiumDialogFragment is shown with the same bundle and nothing
                    // else opens.
                    if (isPremiumRequired(bundle) && !PrefsHelper.isPremium(getActivity())) {
                        premiumDialogFragment = PremiumDialogFragment.newInstance(bundle);
                        premiumDialogFragment.show(getChildFragmentManager(), premiumDialogFragment.getTag());
                        return;
                    }
                    this.listener.openPost(bundle);
                    return;
                }
                FragmentActivity activity = getActivity();
                // Video URLs that AppUtils identifies as YouTube go to the YouTube iframe
                // activity; all other iframe videos go to MuvPostIFrameActivity.
                intent.setClass(activity, AppUtils.isYoutubeUrl(item.videoUrl)
                        ? YoutubeMuvIFrameActivity.class : MuvPostIFrameActivity.class);
            } else {
                intent.setClass(getActivity(), PostDetailActivity.class);
            }
            // The intent is handed to the inherited startPostActivity together with the bundle.
            launchActivity(getActivity(), intent, bundle);
        }
    }

    @Override
    public void showPostDialog(int position) {
        MuvPostItem item = getPost(position);
        if (item != null && getActivity() != null) {
            // A long-press or options tap opens VideoContextFragment as a dialog, using the same
            // bundle a click would build.
            VideoContextFragment shareDialog = VideoContextFragment.newInstance(buildPostBundle(item));
            shareDialog.show(getChildFragmentManager(), shareDialog.getTag());
        }
    }

    /**
     * Copies every MuvPostItem field that the detail screens read into a Bundle under fixed keys.
     * The integer iframe flag becomes a boolean: 1 gives true, and any other value, such as 0 or
     * 2, gives false.
     */
    public final Bundle buildPostBundle(MuvPostItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("post_id", item.postId);
        bundle.putString("title", item.title);
        bundle.putString("date", item.date);
        bundle.putLong("date_millis", item.dateMillis);
        bundle.putString("content", item.content);
        bundle.putString("format", item.format);
        bundle.putString("posta", item.posta);
        bundle.putString("thumb", item.thumb);
        bundle.putString("thumbFull", item.thumbFull);
        bundle.putString("videoUrl", item.videoUrl);
        bundle.putString("x_stream_data", item.xStreamData);
        bundle.putString("url", item.url);
        bundle.putString("tags", item.tags);
        bundle.putBoolean("is_iframe", item.isIframe == 1);
        return bundle;
    }
}
