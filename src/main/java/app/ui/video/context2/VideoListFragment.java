/*
 * Shows a module's video posts as a paged, swipe-to-refresh list, optionally mixed with native
 * ads. onCreateView inflates the views and builds the post adapter; onViewCreated attaches it,
 * either directly or wrapped by a native-ad adapter, and adds a scroll listener that asks for more
 * posts at the bottom. onActivityCreated builds a paged stream from a database query filtered by
 * the "module_id" argument and observes work whose names end in that id to update list and loading
 * state. The arguments bundle is the shared key for all of this: it is set in onCreate, saved with
 * the list scroll position in onSaveInstanceState, and restored in onViewStateRestored.
 */
package app.ui.video.context2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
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
import com.garlarex.app.ui.activities.wordpress.video.VideoPostSearchActivity;
import com.garlarex.app.ui.view.RecyclerEmptyErrorView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.config.AppConfig;
import com.reader.app.data.local.db.video.VideoPostDataSourceFactory;
import com.reader.app.data.local.db.video.WpPostRowDao;
import com.reader.app.data.model.wordpress.video.PostEntity;
import com.reader.app.ui.adapter.list.video.VideoPostAdapter;
import app.share.ui.PremiumAwareFragment;
import app.video.post.viewmodel.ModuleBoundaryCallback;
import app.video.post.viewmodel.ModuleRefreshTask;
import app.video.post.viewmodel.VideoSyncViewModel;
import com.main.app.util.HttpClientFactory;
import com.garlarex.app.utils.PrefsHelper;
import app.news.core.util.AppUtils;

import org.jetbrains.annotations.NotNull;

import java.util.EnumSet;
import java.util.concurrent.Executor;

public class VideoListFragment extends PremiumAwareFragment implements SwipeRefreshLayout.OnRefreshListener, VideoPostAdapter.Listener {

    /**
     * Holds at least "module_id", which picks the query rows, the work names and the refresh
     * target. It is also saved under "key_bundle" and read back when state is restored.
     */
    public Bundle arguments;

    /**
     * Stays null unless the remote ad flag is set and ad setup finishes without throwing. When
     * set, list positions include ad rows, so getPostAt maps them back before reading a post.
     */
    public MoPubRecyclerAdapter adRecyclerAdapter;
    /**
     * Built once in onViewCreated; loadAds checks it for null and calls the parameterless load or
     * refresh overloads when it is missing.
     */
    public RequestParameters adRequestParameters;

    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar loadMoreBar;
    /**
     * Handed to listView by applyAdapter, which shows them in place of the rows when the list is
     * empty or has failed.
     */
    public View emptyView, errorView;
    public RecyclerEmptyErrorView listView;
    /**
     * Created in onCreateView so that it already exists when onViewCreated wraps or attaches it.
     */
    public VideoPostAdapter adapter;

    //Mandatory Constructor
    public VideoListFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout_video);
        listView = rootView.findViewById(R.id.video_list);
        loadMoreBar = rootView.findViewById(R.id.loadMoreBar);
        emptyView = rootView.findViewById(R.id.empty_view);
        errorView = rootView.findViewById(R.id.error_view);
        Button retryBtn = rootView.findViewById(R.id.retry_btn);
        // The retry button's listener receives this fragment, so it can act on the fragment's
        // state.
        retryBtn.setOnClickListener(new ReloadClickListener(this));
        // empty icon
        ImageView emptyIcon = rootView.findViewById(R.id.empty_icon);
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(AppCompatResources.getDrawable(x0(), R.drawable.ic_television_play_24dp));
        }

        // The boolean passed to getSwipeRefreshColor picks the spinner colour (true) or its
        // background colour (false).
        swipeRefreshLayout.setColorSchemeResources(AppUtils.getSwipeColorRes(l(), true));
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(AppUtils.getSwipeColorRes(l(), false));
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new VideoPostAdapter(l(), this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model is stored in a field because refreshPosts, the scroll listener and the
        // observers all use it after this method returns.
        final VideoSyncViewModel viewModel = new androidx.lifecycle.ViewModelProvider(this).get(VideoSyncViewModel.class);
        this.viewModel = viewModel;
        final int perPage = AppConfig.getApiWpPerPage();
        // perPage sets the page sizes below and is also the item count the scroll listener needs
        // before it asks for more, so zero or a negative value would make both meaningless.
        if (perPage < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        final int moduleId = arguments.getInt("module_id");
        final WpPostRowDao dao = (WpPostRowDao) viewModel.repository.database.videoPostDao();
        // The single "?" filters rows to one module; rows are ordered by timestamp ascending, with
        // date descending as the tie-breaker.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT video_post.* FROM video_post LEFT JOIN video_module ON (video_post.video_module_id = video_module.id) WHERE (video_post.video_module_id = ?) ORDER BY video_post.timestamp ASC, video_post.date DESC", 1);
        // Binds moduleId to the first placeholder; placeholder indexes start at 1, not 0.
        query.bindLong(1, moduleId);
        final VideoPostDataSourceFactory dataSourceFactory = new VideoPostDataSourceFactory(dao, query);
        // The sizes are derived from perPage: with 10 per page the values are 10, 5, true, 30
        // (three pages) and Integer.MAX_VALUE.
        final PagedList.Config pagedListConfig = new PagedList.Config(perPage, 5, true, perPage * 3, Integer.MAX_VALUE);
        final Executor executor = viewModel.executors.background;
        // The boundary callback receives the same view model and arguments, so any follow-up loads
        // it starts use this fragment's module_id.
        final ModuleBoundaryCallback boundaryCallback = new ModuleBoundaryCallback(viewModel, arguments);
        // The background executor is the fetch executor, and the paging pieces built above are
        // combined into one LiveData stream.
        final LiveData videoPagedList = new LivePagedListBuilder(dataSourceFactory, pagedListConfig).setFetchExecutor(executor).setBoundaryCallback(boundaryCallback).build();
        // Links the query-backed stream into the view model's pagedList, and the observer
        // registered next reads the rows from there.
        viewModel.pagedList.addSource(videoPagedList, viewModel.pagedList::postValue);
        this.viewModel.pagedList.observe(H(), new ItemsObserver(this));

        // Work names append the module id, so module 7 gives "post_refresh_work7". They must match
        // the names the work is enqueued under, or the observers never fire.
        String uniqueWorkName = "post_refresh_work" + arguments.getInt("module_id");
        viewModel.workManager.e();
        viewModel.workManager.d(uniqueWorkName).observe(H(), new ListStateObserver(this));

        String loadMore = "load_more_work" + arguments.getInt("module_id");
        viewModel.workManager.d(loadMore).observe(H(), new LoadingObserver(this));
    }

    @Override
    public void onRefresh() {
        // A swipe reloads posts and, with false, calls refreshAds instead of loadAds so existing
        // ad slots are requested again.
        refreshPosts();
        loadAds(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E0(true);
        // arguments is replaced only when g_4 is non-null, so a restored bundle is kept otherwise.
        if (g_4 != null) {
            arguments = g_4;
        }
    }

    public VideoSyncViewModel viewModel;

    /**
     * Registered in onAttach and unregistered in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new ToolbarClickListener(this);

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Without a host activity there is nothing to start the search screen from, so the
            // menu item is reported as not handled.
            if (l() == null) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClass(l(), VideoPostSearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            l().startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.menu_refresh) {
            refreshPosts();
            return true;
        } else if (item.getItemId() == R.id.menu_send) {
            // With the send string "Send" and the title "Video", the subject is "Send — [Video]";
            // a region code "US" then makes it "Send — [Video] [us]".
            final String subject = String.format("%s \u2014 [%s]", E(R.string.send), E(R.string.title_video));
            String appRegionCode = AppConfig.getAppRegionCode();
            String newSubject;
            if (!TextUtils.isEmpty(appRegionCode)) {
                newSubject = String.format("%s [%s]", subject, appRegionCode.toLowerCase());
            } else newSubject = subject;

            final String appContactEmail = AppConfig.getAppContactEmail();

            AppUtils.sendEmail(x0(), newSubject, null, appContactEmail);
            return true;
        }
        return false;
    }

    public final void refreshPosts() {
        // Both checks are needed because the view model exists only after onActivityCreated and
        // arguments may still be missing.
        if (viewModel != null && arguments != null) {
            final int module_id = arguments.getInt("module_id");
            // The current module is recorded before work starts, then the refresh task runs on the
            // background executor and viewModel.refresh is handed the same arguments.
            PrefsHelper.setVideoPageNumber(l(), module_id, 1);
            viewModel.executors.background.execute(new ModuleRefreshTask(viewModel, module_id));
            viewModel.enqueueRefresh(arguments);
        }
    }

    @Override
    public void onDestroyView() {
        // The ad adapter exists only when ads were set up, so it is destroyed only in that case.
        if (adRecyclerAdapter != null) {
            adRecyclerAdapter.destroy();
        }
        //Stop Listening
        PrefsHelper.unregisterListener(l(), preferenceListener);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (swipeRefreshLayout != null) {
            // The 250 ms delay runs ShowRefreshRunnable after the first layout pass instead of
            // during start.
            swipeRefreshLayout.postOnAnimationDelayed(new ShowRefreshRunnable(this), 250);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Ads are wired in only when the remote flag "show_native_wp_post_list" is true; otherwise
        // the plain adapter is attached.
        if (FirebaseRemoteConfig.getInstance().getBoolean("show_native_wp_post_list")) {
            final Activity activity = l();
            VideoPostAdapter originalAdapter = adapter;

            try {
                // Desired assets: Title, CTA, icon, image, text
                final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                // No location and empty keywords are sent; only the five assets listed above are
                // requested.
                adRequestParameters = new RequestParameters.Builder()
                        .location(null).keywords("").desiredAssets(desiredAssets)
                        .build();

                // The ad adapter wraps the post adapter, and server-side positioning decides which
                // rows become ads.
                adRecyclerAdapter = new MoPubRecyclerAdapter(activity, originalAdapter, new MoPubNativeAdPositioning.MoPubServerPositioning());

                // Facebook Ad Assets: Title, Body, App Icon, Media (Cover Image), CTA
                final FacebookAdRenderer.FacebookViewBinder fbViewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_list_item_facebook_video)
                        .textId(R.id.native_ad_body)
                        .mediaViewId(R.id.native_ad_media)
                        .adIconViewId(R.id.native_ad_icon)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                        .advertiserNameId(R.id.native_ad_title)
                        .callToActionId(R.id.native_ad_call_to_action).build();
                final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(fbViewBinder);

                // AdMob assets: Title, Body, App Icon, Media (Cover Image), CTA
                final GooglePlayServicesViewBinder adMobBinder = new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_list_item_admob_video)
                        .mediaLayoutId(R.id.native_media_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta).build();

                final GooglePlayServicesAdRenderer adMobRenderer = new GooglePlayServicesAdRenderer(adMobBinder);
                // Mopub Ad Assets: Title, Text MainImage, IconImage, CTA, PrivacyInformationIconImage
                final ViewBinder mopubBinder = new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image).build();

                final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(mopubBinder);

                // One renderer is registered for each ad source, each bound to its own item
                // layout, so the ad adapter can draw an ad from any of the three.
                adRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
                adRecyclerAdapter.registerAdRenderer(adMobRenderer);
                adRecyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);
                // The wrapping adapter must be on the list before ads load, so that ad rows have a
                // list to be placed into.
                applyAdapter(adRecyclerAdapter);
                //LOAD ADS here
                loadAds(true);
            } catch (Exception e) {
                // Any failure during ad setup falls back to the plain adapter, so the list still
                // shows posts.
                applyAdapter(adapter);
            }
        } else {
            applyAdapter(adapter);
        }
        // ON SCROLL TO BOTTOM -> LOAD MORE
        listView.h(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull final RecyclerView recyclerView, final int newState) {
                // canScrollVertically(1) is false only when the list is at its bottom. Waiting for
                // SCROLL_STATE_IDLE fires one request per stop instead of one per scroll frame.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Nothing is requested while the refresh layout's e flag is set or loadMoreBar
                    // is visible, so loads do not stack.
                    if (!(swipeRefreshLayout != null && swipeRefreshLayout.e) && !(loadMoreBar != null && (loadMoreBar.getVisibility() == View.VISIBLE))) {
                        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        // A count below one page means even the first page was not filled, so
                        // there is nothing more to fetch. With 10 per page, 9 rows ask for nothing
                        // more. With ads attached, the count includes ad rows.
                        if (adapter != null && adapter.getItemCount() >= AppConfig.getApiWpPerPage() && viewModel != null) {
                            if (arguments != null) {
                                // load more
                                if (HttpClientFactory.isNetworkAvailable(y0())) viewModel.enqueueLoadMore(arguments);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * isFirstLoad picks loadAds for the first request and refreshAds afterwards. Any exception
     * from the ad library is swallowed so that the list keeps working.
     */
    public final void loadAds(final boolean isFirstLoad) {

        try {
            if (adRecyclerAdapter != null) {
                if (isFirstLoad) {
                    if (adRequestParameters != null) {
                        adRecyclerAdapter.loadAds(AppConfig.getMopubNativeIdWpPostList(), adRequestParameters);
                    } else {
                        adRecyclerAdapter.loadAds(AppConfig.getMopubNativeIdWpPostList());
                    }
                } else {
                    if (adRequestParameters != null) {
                        adRecyclerAdapter.refreshAds(AppConfig.getMopubNativeIdWpPostList(), adRequestParameters);
                    } else {
                        adRecyclerAdapter.refreshAds(AppConfig.getMopubNativeIdWpPostList());
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        //LISTEN
        PrefsHelper.registerListener(context, preferenceListener);
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // savedInstanceState is null on a first creation, so arguments and scroll position are
        // restored only when there is saved state.
        if (savedInstanceState != null) {
            this.arguments = savedInstanceState.getBundle("key_bundle");
            // restore RecyclerView state
            if (listView != null && listView.getLayoutManager() != null) {
                final Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                // The layout manager is handed the Parcelable saved under
                // "parcelable.recycler.layout" in onSaveInstanceState. Because the key must match,
                // renaming one side alone loses the scroll position.
                listView.getLayoutManager().A0(listState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("key_bundle", arguments);
        // Save RecyclerView state
        if (listView != null && listView.getLayoutManager() != null) {
            // The layout manager's state is saved only when the list and its layout manager exist.
            Parcelable listState = listView.getLayoutManager().B0();
            outState.putParcelable("parcelable.recycler.layout", listState);
        }
    }

    @Nullable
    public final PostEntity getPostAt(int originalPosition) {
        PostEntity post = null;
        try {
            int adjustedPos = originalPosition;
            try {
                if (adRecyclerAdapter != null) {
                    adjustedPos = adRecyclerAdapter.getOriginalPosition(originalPosition);
                }
            } catch (Exception ignored) {
            }
            post = adapter.d.a(adjustedPos);
        } catch (Exception ignored) {
        }
        return post;
    }

    @NotNull
    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public final Bundle postToBundle(@NotNull final PostEntity post) {
        final Bundle bundle = new Bundle();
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
        bundle.putBoolean("is_iframe", post.isIframe == 1);
        return bundle;
    }

    /**
     * A new LinearLayoutManager and item animator are set each time, and the empty and error views
     * are attached after the adapter so listView can show the right view for the current adapter.
     */
    public final void applyAdapter(RecyclerView.Adapter adapter) {
        listView.setLayoutManager(new LinearLayoutManager(l()));
        final DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        listView.setItemAnimator(itemAnimator);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setErrorView(errorView);
    }

    /** A tapped row opens its post. */
    @Override
    public void openPost(int position) {
        PostEntity post = getPostAt(position);
        if (post != null && l() != null) {
            VideoPostOpener.open(this, postToBundle(post));
        }
    }
}
