/*
 * Shows the related-video list under a video post detail and routes taps on its items.
 * onActivityCreated builds a fragment-scoped RelatedVideoViewModel from the inherited post id and
 * tags, starts loading and refresh work, and observes the paged list and two WorkManager
 * tags. onViewCreated shows or hides the EPG, download and twitter panels from the parsed stream
 * data, creates the FeedItemAdapter, can wrap it in a MoPub native-ad adapter, and requests one
 * rectangle banner. A tap goes through getItemAt, which removes the ad offset, then createBundle,
 * then the listener, a premium dialog or an activity launch. Ad views live in fields so the pause,
 * resume and destroy callbacks can reach them.
 */
package app.ui.video.context2;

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
import com.garlarex.app.model.related.RelatedVideoEntity;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.video.YoutubeIFrameActivity;
import com.garlarex.app.ui.adapters.FeedItemAdapter;
import app.ui.postdetail.PremiumDialogFragment;
import app.ui.postdetail.VideoPostDetailFragment;
import app.news.core.util.AppUtils;
import com.main.app.util.HttpClientFactory;
import com.garlarex.app.utils.PrefsHelper;
import app.video.post.viewmodel.RelatedVideoViewModel;

import java.util.EnumSet;

public class RelatedVideoFragment2 extends VideoPostDetailFragment implements FeedItemAdapter.FeedItemAdapterListener {

    /**
     * Assigned in onActivityCreated, which runs after onCreate, so onCreate and onDestroy both
     * check it for null before use.
     */
    public RelatedVideoViewModel viewModel;

    /**
     * Set in onAttach only when the host Context implements OnRelatedItemListener; if the cast
     * fails, the exception is ignored and the field keeps its previous value.
     */
    public OnRelatedItemListener listener;


    /**
     * Owns the related items; getItemAt indexes its items list directly, so a list position must
     * first be translated when ad rows are interleaved.
     */
    public FeedItemAdapter adapter;


    /**
     * Non-null only on the native-ad path of onViewCreated; it inserts ad rows, so list positions
     * stop matching item indexes.
     */
    public MoPubRecyclerAdapter adRecyclerAdapter;
    public RequestParameters adRequestParameters;

    /**
     * Only one of the three banner fields is filled per loadBannerAd call: MoPub if enabled, else
     * Facebook if enabled, else this one.
     */
    public com.google.android.gms.ads.AdView admobBannerView;

    public AdView facebookBannerView;

    public MoPubView mopubBannerView;

    /**
     * Looked up in onViewCreated before loadBannerAd runs, because the Facebook banner is added
     * straight into it; destroyAds empties it.
     */
    public RelativeLayout bannerRectLayout;
    public boolean adRequested;

    /**
     * Final, so the same instance is passed to the register call in onCreate and the unregister
     * call in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new HideBannerPrefsListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsHelper.registerListener(requireContext(), preferenceListener);
        // Refreshes only on a fresh creation, not on restore from saved state, and only if
        // viewModel is already set at this early point.
        if (savedInstanceState == null) {
            if (viewModel != null) {
                viewModel.refresh();
            }
        }
    }


    @Override
    public void openPost(int position) {
        // getItemAt returns null for any position it cannot resolve, and then nothing happens.
        RelatedVideoEntity data = getItemAt(position);
        if (data != null && getActivity() != null) {
            Bundle bundle = createBundle(data);
            Intent intent = new Intent();
            // Every launched activity gets the item bundle and the inherited isGoHome flag under
            // these keys.
            intent.putExtra("i_bundle", bundle);
            intent.putExtra("is_go_home", isGoHome);
            // Routing: a "video" format (any letter case) with isIframe other than 1 plays through
            // the listener or the premium dialog; an iframe video opens YoutubeIFrameActivity or
            // VideoPostIFrameActivity, chosen by the URL; any other format opens
            // PostDetailActivity. For example, format "Video" with isIframe 0 goes to the
            // listener.
            if (data.format.equalsIgnoreCase("video")) {
                if (data.isIframe != 1) {
                    // The dialog appears only when the bundle calls for it and the user is not
                    // premium; it gets the same bundle, so it can continue to the item.
                    if (isPremiumRequired(bundle) && !PrefsHelper.isPremium(getActivity())) {
                        PremiumDialogFragment fragment = PremiumDialogFragment.newInstance(bundle);
                        fragment.show(getFragmentManager(), fragment.TAG);
                    } else {
                        // Non-iframe videos go to the host activity through the listener instead
                        // of starting a new activity.
                        listener.onRelatedSelected(bundle);
                    }
                } else {
                    if (AppUtils.isYoutubeUrl(data.videoUrl)) {
                        intent.setClass(getActivity(), YoutubeIFrameActivity.class);
                    } else {
                        intent.setClass(getActivity(), VideoPostIFrameActivity.class);
                    }
                    launchActivity(getActivity(), intent, bundle);
                }
            } else {
                intent.setClass(getActivity(), PostDetailActivity.class);
                launchActivity(getActivity(), intent, bundle);
            }
        }
    }

    /**
     * Tears down every banner and hides its container. Facebook and MoPub fields are cleared after
     * destroy, so a repeat call skips them. Any exception is swallowed, which also skips the steps
     * after it.
     */
    public void destroyAds() {
        try {
            if (admobBannerView != null) {
                admobBannerView.destroy();
            }

            if (facebookBannerView != null) {
                facebookBannerView.destroy();
                facebookBannerView = null;
            }

            if (mopubBannerView != null) {
                mopubBannerView.destroy();
                mopubBannerView = null;
            }
            if (bannerRectLayout != null) {
                bannerRectLayout.removeAllViews();
            }
            View rootView = getView();
            if (rootView != null) {
                // Hides the container that the Facebook onAdLoaded callback made visible and
                // padded.
                rootView.findViewById(R.id.bannerRectLayoutContainer).setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showOptions(int position) {
        // Opens VideoContextSheet with the same bundle that openItem would use for this position.
        RelatedVideoEntity data = getItemAt(position);
        if (data != null && getActivity() != null) {
            Bundle bundle = createBundle(data);

            VideoContextSheet metaDataSheet = VideoContextSheet.newInstance(bundle);
            metaDataSheet.show(getFragmentManager(), metaDataSheet.TAG);
        }
    }

    /**
     * Maps a list position to an item. With the ad wrapper present, getOriginalPosition removes
     * the rows taken by ads: if one ad sits at row 2, row 3 becomes item index 2. If the
     * translation throws, the raw position is used. Any failure reading the list, such as an index
     * out of range, returns null.
     */
    public final RelatedVideoEntity getItemAt(int position) {
        try {
            int pos = position;
            try {
                // Map the list position past any inserted native ads
                MoPubRecyclerAdapter adRecyclerAdapter2 = adRecyclerAdapter;
                if (adRecyclerAdapter2 != null) {
                    pos = adRecyclerAdapter2.getOriginalPosition(position);
                }
            } catch (Exception e) {
            }
            FeedItemAdapter adapter2 = adapter;
            // An out-of-range index throws here and the outer catch turns it into null.
            return adapter2.d.a(pos);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before loadBannerAd below, because the Facebook path adds its view into
        // this layout.
        bannerRectLayout = view.findViewById(R.id.bannerLayoutRectangle);

        StreamData streamData = parseStreamData();
        // First branch: a non-iframe post whose stream data is missing or of a type PlayerActivity
        // does not recognise. The twitter panel starts hidden. An EPG URL shows the EPG panel;
        // otherwise AppConfig picks download or twitter. The else branch shows EPG or twitter and
        // always hides download. The EPG panel is only ever made visible here.
        if (!isIframe && (streamData == null || PlayerActivity.isUnknownStreamType(streamData.streamUrl))) {
            LinearLayout twitterContainer = view.findViewById(R.id.twitterContainer);
            if (twitterContainer != null) {
                twitterContainer.setVisibility(View.GONE);
            }
            // For example, stream data whose xData has an empty epgUrl falls through to the
            // download-or-twitter choice.
            if (streamData != null && streamData.xData != null && !TextUtils.isEmpty(streamData.xData.epgUrl)) {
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
        } else {
            if (streamData != null && streamData.xData != null && !TextUtils.isEmpty(streamData.xData.epgUrl)) {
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
        }

        // The inherited load-more button gets a ControlClickListener bound to this fragment.
        loadMoreButton.setOnClickListener(new ControlClickListener(this));

        // A new adapter is created for each view. The banner is requested before the list is
        // bound, whichever adapter ends up in the list.
        adapter = new FeedItemAdapter(getActivity(), this);
        loadBannerAd();
        // Native-ad path: wrap the adapter using server-side positioning, register Facebook,
        // Google Play Services and MoPub static renderers with their layouts, bind the wrapper,
        // then load ads. If any setup step throws, the plain adapter is bound and the method
        // returns before loadAds.
        if (AppConfig.isShowNativeWpPostDetail()) {
            FragmentActivity wrapped = getActivity();
            FeedItemAdapter original = adapter;

            try {

                EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                // The request asks only for the five assets above, with no location and empty
                // keywords.
                adRequestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(desiredAssets)
                        .build();
                adRecyclerAdapter = new MoPubRecyclerAdapter(
                        wrapped,
                        original,
                        new MoPubNativeAdPositioning.MoPubServerPositioning());
                FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_list_item_facebook_video)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adIconViewId(R.id.native_ad_icon)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build());
                GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_list_item_admob_video)
                        .mediaLayoutId(R.id.native_media_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .build());

                MoPubStaticNativeAdRenderer moPubAdRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build());

                adRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
                adRecyclerAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
                adRecyclerAdapter.registerAdRenderer(moPubAdRenderer);

                // The list shows the wrapper, so the positions it reports are wrapper positions,
                // which getItemAt translates back.
                setupRelatedList(adRecyclerAdapter);
            } catch (Exception e) {
                setupRelatedList(adapter);
                return;
            }

            // Uses the built parameters when they exist. A load failure is ignored and the list
            // stays without ads.
            try {
                if (adRecyclerAdapter != null) {
                    if (adRequestParameters != null) {
                        adRecyclerAdapter.loadAds(AppConfig.getMopubNativeIdWpPostDetail(), adRequestParameters);
                    } else {
                        adRecyclerAdapter.loadAds(AppConfig.getMopubNativeIdWpPostDetail());
                    }
                }
            } catch (Exception e) {
            }


        } else {
            setupRelatedList(adapter);
        }

    }

    /**
     * Requests one rectangle banner, and only when the fragment is added, the inherited
     * adRequested flag is false, rectangles are enabled and the network is reachable. requireView
     * and requireContext succeed because it is called from onViewCreated. Any exception is
     * swallowed and nothing retries here.
     */
    public final void loadBannerAd() {
        try {
            if (isAdded()) {
                if (!adRequested && (AppConfig.isShowBannerRectangleWpPostDetail()
                        && HttpClientFactory.isNetworkAvailable(requireActivity()))) {

                    View view = requireView();

                    Context context = requireContext();

                    if (AppConfig.isShowMopubBannerRectangleWpPostDetail()) {
                        mopubBannerView = new MoPubView(context);
                        String adUnitId = AppConfig.getMopubBannerIdRectangleWpPostDetail();
                        AdHelper.loadMoPubBanner(context, view, mopubBannerView, adUnitId);
                    } else if (AppConfig.isShowFacebookBannerRectangleWpPostDetail()) {
                        // The Facebook banner uses the 250-high rectangle size and goes straight
                        // into bannerRectLayout. Its container stays hidden until onAdLoaded.
                        facebookBannerView = new AdView(context, AppConfig.getFacebookBannerIdRectangleWpPostDetail(), AdSize.RECTANGLE_HEIGHT_250);
                        if (bannerRectLayout != null) {
                            bannerRectLayout.addView(facebookBannerView);
                        }

                        // Create an AdViewLoadConfig for the banner
                        AdView.AdViewLoadConfigBuilder adViewLoadConfigBuilder = facebookBannerView.buildLoadAdConfig();

                        adViewLoadConfigBuilder.withAdListener(new AbstractAdListener() {
                            @Override
                            public void onAdLoaded(Ad ad) {
                                try {
                                    // The view and context captured from loadBannerAd are used
                                    // inside the callback; a failure here leaves the banner
                                    // container hidden.
                                    RelativeLayout bannerRectLayoutContainer = view.findViewById(R.id.bannerRectLayoutContainer);
                                    if (bannerRectLayoutContainer != null) {
                                        int paddingTopBottom = context.getResources().getDimensionPixelSize(R.dimen.banner_rectangle_padding_top_bottom);
                                        // Vertical padding only, taken from a dimension resource;
                                        // left and right stay 0.
                                        bannerRectLayoutContainer.setPadding(0, paddingTopBottom, 0, paddingTopBottom);

                                        bannerRectLayoutContainer.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // A load error leaves the container hidden, since only onAdLoaded
                            // shows it.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                            }
                        });

                        AdView.AdViewLoadConfig loadAdConfig = adViewLoadConfigBuilder.build();

                        // The listener is attached through the load config, so it must be added to
                        // the builder before build and loadAd.
                        facebookBannerView.loadAd(loadAdConfig);

                    } else {
                        // Fallback when neither MoPub nor Facebook is enabled; AdHelper takes the
                        // view and the new banner and loads it with the post-detail rectangle id.
                        admobBannerView = new com.google.android.gms.ads.AdView(context);
                        AdHelper.loadRectangleBanner(context, view, admobBannerView, AppConfig.getAdmobBannerIdRectangleWpPostDetail());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        if (admobBannerView != null) {
            // Called before super.onPause; onResume calls d() after super.onResume, so the two run
            // in mirrored order.
            admobBannerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBannerView != null) {
            admobBannerView.resume();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity supplies the callback used by openItem for in-place video
            // playback.
            listener = (OnRelatedItemListener) context;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        // Order: native wrapper, then banners, then super, then unregistering the preference
        // listener. requireContext still works here because the fragment is not yet detached.
        if (adRecyclerAdapter != null) {
            adRecyclerAdapter.destroy();
        }
        destroyAds();
        super.onDestroyView();
        PrefsHelper.unregisterListener(requireContext(), preferenceListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the same instance comes back after a configuration change.
        // postId and tags are copied in before loadRelatedPosts, so the load uses this post.
        RelatedVideoViewModel viewModel = new ViewModelProvider(this).get(RelatedVideoViewModel.class);
        this.viewModel = viewModel;
        int postId = this.postId;
        String tags = this.tags;
        viewModel.postId = postId;
        viewModel.postTags = tags;
        // The related table is cleared when a screen starts its first page, not when one is
        // destroyed, which would clear the rows of the screen opened from it.
        viewModel.refresh();

        viewModel.loadRelatedPosts();

        viewModel.enqueueRefreshWork();
        // Observers are tied to the view lifecycle and stop at onDestroyView. The work names must
        // match those the view model enqueues: refresh drives the progress indicator, and
        // load-more goes to LoadMoreObserver.
        viewModel.pagedList.observe(getViewLifecycleOwner(), new ArticlePagingObserver(this));
        viewModel.workManager.getWorkInfosByTagLiveData("related_post_video_refresh_work").observe(getViewLifecycleOwner(), new RelatedLoadObserver(this));
        viewModel.workManager.getWorkInfosByTagLiveData("related_video_post_load_more_work").observe(getViewLifecycleOwner(), new TabStateObserver(this));
    }

    /**
     * Builds the one bundle used for the premium check, the dialog, the listener, the context
     * sheet and the activity launches. is_iframe is true only when isIframe equals 1; a value of
     * 2, for example, gives false.
     */
    public Bundle createBundle(RelatedVideoEntity data) {
        Bundle bundle = new Bundle();
        bundle.putInt("post_id", data.postId);
        bundle.putString("title", data.title);
        bundle.putString("date", data.date);
        bundle.putLong("date_millis", data.dateMillis);
        bundle.putString("content", data.content);
        bundle.putString("format", data.format);
        bundle.putString("posta", data.posta);
        bundle.putString("thumb", data.thumb);
        bundle.putString("thumbFull", data.thumbFull);
        bundle.putString("videoUrl", data.videoUrl);
        bundle.putString("x_stream_data", data.xStreamData);
        bundle.putString("url", data.url);
        bundle.putString("tags", data.tags);
        bundle.putBoolean("is_iframe", data.isIframe == 1);

        return bundle;
    }


    /**
     * Implemented by the host activity; it receives the same bundle that createBundle builds for a
     * non-iframe video.
     */
    public interface OnRelatedItemListener {
        void onRelatedSelected(Bundle data);
    }

}
