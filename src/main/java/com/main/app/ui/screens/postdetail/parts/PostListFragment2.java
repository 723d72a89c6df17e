/*
 * Fragment that lists a module's video posts in a vertical list, with the same refresh, search,
 * paging and state-saving flow as the grid list, plus optional native ads. When the check on
 * "show_native_wp_post_list" passes, r0 wraps the VideoAdapter in a MoPubRecyclerAdapter with
 * three renderers and starts the first ad load; otherwise, or if building the ads throws, the
 * plain adapter is shown. A swipe refresh also refreshes the ads, and Z destroys them. Because ads
 * sit between posts, getPostAt maps list positions back to post indices.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.garlarex.R;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostSearchActivity;
import com.garlarex.app.ui.view.RecyclerEmptyErrorView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.config.AppConfig;
import com.main.app.data.local.entity.posts.MubPost;
import com.main.app.ui.adapters.wordpress.posts.VideoAdapter;
import app.share.ui.PremiumAwareFragment;
import app.mub.viewmodel.ModuleSyncViewModel;
import app.mub.viewmodel.PostRemovalTask;
import app.news.core.util.AppUtils;
import com.main.app.util.HttpClientFactory;
import com.garlarex.app.utils.PrefsHelper;

import java.util.EnumSet;

public class PostListFragment2 extends PremiumAwareFragment
        implements SwipeRefreshLayout.h_2, VideoAdapter.VideoAdapterListener {
    public ProgressBar loadMoreBar;
    public SwipeRefreshLayout swipeRefresh;

    public RecyclerEmptyErrorView videoList;
    public View emptyView;
    public View errorView;

    /**
     * Built once in r0 and reused for every ad load and refresh.
     */
    public RequestParameters adsRequest;
    /**
     * Null unless the ad path in r0 got as far as creating it; loadAds, getPostAt and Z skip ad
     * work while it is null.
     */
    public MoPubRecyclerAdapter adsAdapter;

    /**
     * Holds the posts; the list shows it directly or through adsAdapter.
     */
    public VideoAdapter adapter;
    public final SharedPreferences.OnSharedPreferenceChangeListener prefListener =
            new ScrollToTopListener(this);

    /**
     * Set from g_4 in T or from the saved state in s0; its "module_id" drives the tags and
     * refreshPosts.
     */
    public Bundle args;
    public ModuleSyncViewModel viewModel;

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        E0(true);
        Bundle arguments = this.g_4;
        if (arguments != null) {
            this.args = arguments;
        }
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout_video);
        videoList = rootView.findViewById(R.id.video_list);
        loadMoreBar = rootView.findViewById(R.id.loadMoreBar);
        emptyView = rootView.findViewById(R.id.empty_view);
        errorView = rootView.findViewById(R.id.error_view);
        Button retryBtn = rootView.findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(new RefreshClickListener(this));
        final ImageView emptyIcon = rootView.findViewById(R.id.empty_icon);
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(AppCompatResources.getDrawable(x0(), R.drawable.ic_mub_tv_96dp));
        }

        Context ctx = l();
        swipeRefresh.setColorSchemeResources(AppUtils.getSwipeColorRes(ctx, true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getSwipeColorRes(ctx, false));
        swipeRefresh.setOnRefreshListener(this);

        // Created here and attached in r0 through setListAdapter, so r0 must follow X.
        adapter = new VideoAdapter(ctx, this);
        return rootView;
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        // The ad path runs only when this check on "show_native_wp_post_list" passes.
        if (FirebaseRemoteConfig.getInstance().getBoolean("show_native_wp_post_list")) {
            FragmentActivity parentAct = l();
            VideoAdapter mAdapter = adapter;

            try {
                EnumSet<RequestParameters.NativeAdAsset> assetSet = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
                );

                RequestParameters.Builder builder = new RequestParameters.Builder();
                builder.location(null);
                builder.keywords("");
                builder.desiredAssets(assetSet);
                // The request asks for title, text, icon, main image and call-to-action assets.
                adsRequest = builder.build();

                // Ad slots are placed by the library's server-side positioning, not at fixed
                // positions in code.
                MoPubNativeAdPositioning.MoPubServerPositioning positioningConfiguration =
                        new MoPubNativeAdPositioning.MoPubServerPositioning();

                // Wraps the post adapter so that ads are mixed into its items; from then on list
                // positions no longer equal post indices.
                adsAdapter = new MoPubRecyclerAdapter(parentAct, mAdapter, positioningConfiguration);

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

                GooglePlayServicesAdRenderer googlePlayServicesAdRenderer =
                        new GooglePlayServicesAdRenderer(
                                new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_list_item_admob_video)
                                        .mediaLayoutId(R.id.native_media_layout)
                                        .iconImageId(R.id.native_icon_image)
                                        .titleId(R.id.native_title)
                                        .textId(R.id.native_text)
                                        .callToActionId(R.id.native_cta)
                                        .build()
                        );

                ViewBinder.Builder binderBuilder = new ViewBinder.Builder(R.layout.native_ad_static_mopub);
                binderBuilder.titleId(R.id.native_title);
                binderBuilder.textId(R.id.native_text);
                binderBuilder.mainImageId(R.id.native_main_image);
                binderBuilder.iconImageId(R.id.native_icon_image);
                binderBuilder.callToActionId(R.id.native_cta);
                binderBuilder.privacyInformationIconImageId(R.id.native_privacy_information_icon_image);
                ViewBinder binder = binderBuilder.build();
                MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(binder);

                // FacebookAdRenderer, GooglePlayServicesAdRenderer and MoPubStaticNativeAdRenderer
                // are each registered with their own layout and view ids.
                adsAdapter.registerAdRenderer(facebookAdRenderer);
                adsAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
                adsAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);

                // The wrapper is attached before the first load, and loadAds(true) makes an
                // initial load rather than a refresh.
                setListAdapter(adsAdapter);
                loadAds(true);

            } catch (Exception e) {
                // On any failure in the ad setup, the plain adapter is shown instead of the
                // wrapper.
                setListAdapter(mAdapter);
            }
        } else {
            setListAdapter(adapter);
        }

        // Loads the next page once the list is scrolled to the bottom and is idle.
        videoList.h(new RecyclerView.r() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                boolean cannotScrollDown = !recyclerView.canScrollVertically(1);
                boolean isIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
                // Goes on only when the list is at its bottom and scrolling has stopped.
                if (!cannotScrollDown || !isIdle) {
                    return;
                }

                // While swipeRefresh.e is set, no next page is requested.
                boolean isRefreshing = swipeRefresh != null && swipeRefresh.e;
                if (isRefreshing) {
                    return;
                }

                // A visible loadMoreBar, which ListLoadingObserver drives, means a load-more is
                // already running.
                boolean isLoadMoreBusy = loadMoreBar != null
                        && loadMoreBar.getVisibility() == View.VISIBLE;
                if (isLoadMoreBusy || recyclerView.getAdapter() == null) {
                    return;
                }

                int mubPerPage = AppConfig.getApiWpMubPerPage();
                // The count is the attached adapter's, so with ads it includes ad slots: with 10
                // per page, 9 posts and 1 ad pass this check.
                boolean hasEnoughPosts = recyclerView.getAdapter().getItemCount() >= mubPerPage;
                if (!hasEnoughPosts || viewModel == null || args == null) {
                    return;
                }

                // With no network nothing is queued until the next idle scroll at the bottom.
                if (HttpClientFactory.isNetworkAvailable(y0())) {
                    viewModel.enqueueLoadMore(args);
                }
            }
        });
    }

    @Override
    public void N(Bundle savedInstanceState) {
        F = true;
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(ModuleSyncViewModel.class);
        // Requires args to be set, since getInt is called on it below.
        viewModel.loadPagedPosts(this.args);
        viewModel.pagedPosts.observe(H(), new FeedPostsObserver(this));
        int moduleId = this.args.getInt("module_id");
        // Tags are built per module, so module 7 watches "mub_post_refresh_work7" and
        // "mub_load_more_work7".
        String refreshTag = "mub_post_refresh_work" + moduleId;
        viewModel.workManager.e();
        viewModel.workManager.d(refreshTag).observe(H(), new WorkStateObserver(this));

        String loadMoreTag = "mub_load_more_work" + moduleId;
        viewModel.workManager.d(loadMoreTag).observe(H(), new ListLoadingObserver(this));
    }

    @Override
    public void i0() {
        F = true;
        View content = this.swipeRefresh;
        if (content != null) {
            // StopRefreshRunnable2 runs 250 ms later on the swipe layout, and only if that layout
            // exists.
            content.postOnAnimationDelayed(new StopRefreshRunnable2(this), 250);
        }
    }

    @Override
    public void o0(Bundle outState) {
        // s0 reads these same keys back, so both methods must change together.
        outState.putBundle("key_bundle", this.args);
        RecyclerView mRecyclerView = this.videoList;
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            Parcelable listState = mRecyclerView.getLayoutManager().B0();
            outState.putParcelable("parcelable.recycler.layout", listState);
        }
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        F = true;
        if (savedInstanceState != null) {
            // getBundle returns null when the key is missing, and args then becomes null.
            this.args = savedInstanceState.getBundle("key_bundle");
            RecyclerView mRecyclerView = this.videoList;
            if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
                Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                // The list position is restored only if a layout manager is already attached,
                // which setListAdapter provides.
                mRecyclerView.getLayoutManager().A0(listState);
            }
        }
    }

    @Override
    public void Q(Context context) {
        super.Q(context);
        PrefsHelper.registerListener(context, prefListener);
    }

    @Override
    public void Z() {
        if (adsAdapter != null) {
            // The ad wrapper is destroyed only when the ad path created it.
            adsAdapter.destroy();
        }
        // Unregisters through l() rather than through the Context that Q received.
        PrefsHelper.unregisterListener(l(), prefListener);
        F = true;
    }

    @Override
    public void k() {
        refreshPosts();
        // A swipe refresh also refreshes ads, while the refresh menu item in g0 reloads posts
        // only.
        loadAds(false);
    }

    @Override
    public boolean g0(final MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            Context ctx = l();
            // Returns false with no l(), so the item is not consumed.
            if (ctx == null) return false;
            Intent intent = new Intent();
            intent.setClass(ctx, MubPostSearchActivity.class);
            intent.setFlags(65536);
            ctx.startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.menu_refresh) {
            refreshPosts();
            return true;
        }
        return false;
    }

    @Override
    public void openPost(int position) {
        MubPost post = getPostAt(position);
        if (post != null) {
            MubPostOpener.open(this, postToBundle(post));
        }
    }

    public final void refreshPosts() {

        // Skips when N has not yet set the view model or args is null.
        if (viewModel != null && args != null) {
            int mubId = args.getInt("module_id");
            Context ctx = l();
            // The module's stored page is set to 1 before its posts are removed on the I/O
            // executor and a refresh is queued.
            PrefsHelper.setMubPageNumber(ctx, mubId, 1);
            viewModel.executors.ioExecutor.execute(new PostRemovalTask(viewModel, mubId));
            viewModel.enqueueRefresh(args);
        }
    }

    /**
     * Passing true makes the first load with loadAds, and false replaces the current ads with
     * refreshAds. Both use the ad unit id from AppConfig and pass adsRequest when it exists. Does
     * nothing without adsAdapter, and any exception is dropped.
     */
    public final void loadAds(boolean initialLoad) {
        try {
            if (adsAdapter != null) {
                String mopubNativeId = AppConfig.getMopubNativeIdWpPostList();
                if (initialLoad) {
                    if (adsRequest != null) {
                        adsAdapter.loadAds(mopubNativeId, adsRequest);
                    } else {
                        adsAdapter.loadAds(mopubNativeId);
                    }
                } else {
                    if (adsRequest != null) {
                        adsAdapter.refreshAds(mopubNativeId, adsRequest);
                    } else {
                        adsAdapter.refreshAds(mopubNativeId);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies a post into a Bundle whose "post_id" key is the one FavoriteStateLoader reads.
     */
    public final Bundle postToBundle(MubPost post) {
        Bundle bundle = new Bundle();
        bundle.putInt("post_id", post.postId);
        bundle.putInt("module_id", post.moduleId);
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
        // Only an isIframe of 1 gives true; 0 or 2 give false.
        bundle.putBoolean("is_iframe", post.isIframe == 1);
        return bundle;
    }

    // Maps a list position past the inserted ads before reading the post.
    public final MubPost getPostAt(int pos) {
        // Returns null on any failure, such as an index outside the adapter's list, so callers
        // must check it.
        MubPost result = null;
        try {
            VideoAdapter mAdapter = this.adapter;
            try {
                if (adsAdapter != null) {
                    // With one ad shown above it, list position 5 maps to post index 4; if the
                    // mapping throws, the raw position is used.
                    pos = adsAdapter.getOriginalPosition(pos);
                }
            } catch (Exception ignored) {
            }
            // Reads the post at the mapped index through the VideoAdapter's differ.
            result = mAdapter.differ.a(pos);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Called from r0 with either adapter; each call sets a new LinearLayoutManager, an item
     * animator and the empty and error views.
     */
    public final void setListAdapter(RecyclerView.e_2 listAdapter) {
        Context ctx = l();
        videoList.setLayoutManager(new LinearLayoutManager(ctx));
        videoList.setItemAnimator(new DefaultItemAnimator());
        videoList.setAdapter(listAdapter);
        videoList.setEmptyView(emptyView);
        videoList.setErrorView(errorView);
    }
}
