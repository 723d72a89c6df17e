/*
 * Searches video posts and pages the results from the video_post_search table. performSearch,
 * started from the search view, stores the query, runs the view model's cleanup and enqueues a
 * unique VideoPostSearchWorker. The setup callback builds the paged LiveData, with a
 * SearchBoundaryCallback, links it into the view model's pagedList and observes it. It also
 * observes work tagged for refresh and for load-more. The scroll listener asks the view model for
 * the next page once the list is idle at its end. It does so only when neither progress bar is
 * visible, at least one page is shown and the device is online. The query and scroll state survive
 * recreation through the saved bundle.
 */
package app.ui.video.context2;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.ads.db.dao.SearchVideoDataSourceFactory;
import com.garlarex.app.ads.dao.content.media.VideoDao;
import app.ads.model.post.SearchVideoEntity;
import app.analytics.AnalyticsHelper;
import app.config.AppConfig;
import com.main.app.util.HttpClientFactory;
import com.garlarex.app.utils.PrefsHelper;
import app.config.video.adapter.SearchVideoAdapter;
import app.share.ui.PremiumAwareFragment;
import app.video.post.viewmodel.SearchBoundaryCallback;
import app.video.post.viewmodel.SearchViewModel;

import com.garlarex.R;
import com.garlarex.app.service.wordpress.video.VideoPostSearchWorker;
import com.garlarex.app.ui.view.RecyclerEmptyErrorView;

import java.util.Objects;
import java.util.concurrent.Executor;

public class VideoSearchFragment extends PremiumAwareFragment implements SearchVideoAdapter.Listener {
    public SearchViewModel viewModel;

    public SearchVideoAdapter adapter;
    public SearchView searchView;

    public ProgressBar progressBar;
    public ProgressBar loadMoreBar;

    public View resultNotFoundView;

    public RecyclerEmptyErrorView recyclerView;

    public String searchQuery;

    /**
     * A null or empty query does nothing. Otherwise the query is stored on both fragment and view
     * model and the search flag is set to 1. The not-found view is hidden and cleanup runs. The
     * worker then gets search_query and is_load_more=false as input, and analytics record the
     * query last.
     */
    public static void performSearch(VideoSearchFragment fragment, String str) {
        if (!TextUtils.isEmpty(str)) {
            fragment.searchQuery = str;

            PrefsHelper.setVideoSearchPageNumber(fragment.l(), 1);

            fragment.resultNotFoundView.setVisibility(View.GONE);
            fragment.viewModel.runCleanupTask();

            fragment.viewModel.searchQuery = str;

            Context applicationContext = fragment.viewModel.getApplication().getApplicationContext();

            Data build = new Data.Builder().putString("search_query", str).putBoolean("is_load_more", false).build();
            OneTimeWorkRequest.Builder aVar = new OneTimeWorkRequest.Builder(VideoPostSearchWorker.class);

            aVar.setInputData(build);
            // The same tag string is passed to the view model's workManager in the setup method,
            // where SearchRefreshWorkObserver is attached to it.
            aVar.addTag("post_search_refresh_work");

            OneTimeWorkRequest request = aVar.build();

            // unique work: a refresh that is already queued is replaced by the new query
            WorkManager.getInstance(applicationContext).beginUniqueWork("name_post_search_refresh_work", ExistingWorkPolicy.REPLACE, request).enqueue();

            // Logged only after the work is enqueued; an exception above skips the log.
            AnalyticsHelper.logSearch(fragment.l(), str);
        }
    }

    // androidx.fragment.app.Fragment
    @Override
    public void N(final Bundle bundle) {
        F = true;

        this.viewModel = new androidx.lifecycle.ViewModelProvider(this).get(SearchViewModel.class);

        final SearchViewModel vm = this.viewModel;

        int apiWpPerPage = AppConfig.getApiWpPerPage();

        // The configured page size must be at least 1; 0 or a negative value throws before any
        // data source is built.
        if (apiWpPerPage < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }

        VideoDao videoDao = (VideoDao) vm.repository.database.searchVideoDao();

        Objects.requireNonNull(videoDao);

        // Ascending timestamp puts the oldest rows first, the reverse of the recent and saved
        // lists.
        String query = "SELECT * FROM video_post_search ORDER BY timestamp ASC";

        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(query, 0);

        SearchVideoDataSourceFactory dataSourceFactory = new SearchVideoDataSourceFactory(videoDao, sqLiteQuery);

        // Sizes follow the configured page size. With apiWpPerPage 10, the first argument is 10
        // and the fourth is 30.
        PagedList.Config config = new PagedList.Config(apiWpPerPage, 5, true, apiWpPerPage * 3, Integer.MAX_VALUE);

        Executor backgroundExecutor = vm.executors.backgroundExecutor;
        // Only this screen passes a boundary callback; it receives the view model.
        SearchBoundaryCallback searchBoundaryCallback = new SearchBoundaryCallback(vm);

        // paged list built on the background executor, delivered on the main thread
        LiveData pagedList = new LivePagedListBuilder(dataSourceFactory, config).setFetchExecutor(backgroundExecutor).setBoundaryCallback(searchBoundaryCallback).build();

        vm.pagedList.addSource(pagedList, (androidx.lifecycle.Observer<PagedList>) vm.pagedList::postValue);

        this.viewModel.pagedList.observe(H(), new SubtitleObserver(this));

        this.viewModel.workManager.e();
        // Observes work by the tag that performSearch gives its request, so refresh progress
        // reaches SearchRefreshWorkObserver.
        this.viewModel
                .workManager
                .d("post_search_refresh_work")
                .observe(H(), new SearchStateObserver(this));
        this.viewModel
                .workManager
                .d("post_search_load_more_work")
                .observe(H(), new ProgressObserver(this));
    }

    // androidx.fragment.app.Fragment
    @Override
    public void i0() {
        F = true;

        // Hides the load-more bar so that, when the view returns, the scroll listener does not
        // treat an old visible bar as a load in progress.
        if (loadMoreBar != null) {
            loadMoreBar.setVisibility(View.GONE);
        }
    }

    // androidx.fragment.app.Fragment
    @Override
    public void k0(Menu menu) {
        // Does nothing if the inflated menu lacks action_search_view.
        MenuItem findItem = menu.findItem(R.id.action_search_view);

        if (findItem != null) {
            findItem.expandActionView();
            // Collapsing the search view calls onBackPressed on l(). Returning false suppresses
            // the collapse itself, so leaving search leaves the screen instead.
            findItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    if (l() != null) {
                        l().onBackPressed();
                    }
                    return false;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    return true;
                }
            });

            MenuItem actionSearchView = findItem;
            if (actionSearchView != null) {
                this.searchView = (SearchView) actionSearchView.getActionView();
                SearchView searchView = this.searchView;

                if (searchView != null) {
                    String str = E(R.string.search);
                    String titleQuery = E(R.string.title_video);
                    // The hint is the search string and the video title string joined as "<search>
                    // - <title>".
                    searchView.setQueryHint(String.format("%s - %s", str, titleQuery));

                    // Only b starts a search, trimming the text so leading and trailing spaces
                    // never reach the worker; a returns true and runs nothing.
                    this.searchView.setOnQueryTextListener(new SearchView.l() {
                        @Override
                        public boolean a(String str2) {
                            return true;
                        }

                        @Override
                        public boolean b(String str2) {
                            // Failures in performSearch are printed, and focus is still cleared
                            // afterwards.
                            try {
                                VideoSearchFragment.performSearch(VideoSearchFragment.this, str2.trim());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            SearchView searchView2 = VideoSearchFragment.this.searchView;
                            if (searchView2 != null) {
                                searchView2.clearFocus();
                                return false;
                            }
                            return false;
                        }
                    });

                    this.searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));

                    // If searchQuery already holds text, for example restored from the saved
                    // bundle, it is passed back to the search view with true.
                    if (!TextUtils.isEmpty(this.searchQuery)) {
                        SearchView searchView2 = this.searchView;
                        if (searchView2 != null) {
                            searchView2.B(this.searchQuery, true);
                        }
                    }
                }
            }
        }
    }

    // androidx.fragment.app.Fragment
    @Override
    public void r0(View view, Bundle bundle) {
        SearchVideoAdapter adapter = this.adapter;

        recyclerView.setLayoutManager(new LinearLayoutManager(l()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.h(new RecyclerView.r() {
            @Override
            public void a(RecyclerView recyclerView, int i2) {
                // loads the next page once the list is scrolled to its end and nothing is loading
                boolean canScrollVertically = recyclerView.canScrollVertically(1);
                ProgressBar progressBar = VideoSearchFragment.this.progressBar;
                boolean hasEnoughItems = false;
                // getVisibility() == 0 means View.VISIBLE, so a visible initial or load-more
                // progress bar counts as a load in progress.
                boolean isActive = progressBar != null && progressBar.getVisibility() == 0;
                ProgressBar progressBar2 = VideoSearchFragment.this.loadMoreBar;
                boolean isLoadingMore = progressBar2 != null && progressBar2.getVisibility() == 0;

                // Direction 1 means down: the list cannot scroll further, scroll state 0 is idle,
                // and no bar is showing.
                if (!canScrollVertically && i2 == 0 && !isActive && !isLoadingMore) {
                    // A list shorter than one page has nothing more to fetch. With page size 10, 9
                    // items stop here, while 10 or more go on.
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() >= AppConfig.getApiWpPerPage()) {
                        hasEnoughItems = true;
                    }

                    if (hasEnoughItems) {
                        // No request is made while offline or before the view model exists.
                        if (VideoSearchFragment.this.viewModel != null && HttpClientFactory.isNetworkAvailable(VideoSearchFragment.this.y0())) {
                            SearchViewModel searchViewModel = VideoSearchFragment.this.viewModel;

                            // Uses the query stored on the view model by performSearch, not
                            // whatever text is currently in the search view.
                            searchViewModel.enqueueSearchLoadMore(searchViewModel.searchQuery);
                        }
                    }
                }
            }
        });
    }

    // androidx.fragment.app.Fragment
    @Override
    public void s0(Bundle savedInstanceState) {
        F = true;

        if (savedInstanceState != null) {
            // A missing key gives an empty string rather than null, so the search view is not
            // refilled from it.
            searchQuery = savedInstanceState.getString("search_query", "");

            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                Parcelable savedRecyclerLayoutState = savedInstanceState.getParcelable("parcelable.recycler.layout");

                recyclerView.getLayoutManager().A0(savedRecyclerLayoutState);
            }
        }
    }

    // androidx.fragment.app.Fragment
    @Override
    public void T(Bundle bundle) {
        super.T(bundle);

        E0(true);
    }

    public final Bundle postToBundle(SearchVideoEntity post) {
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

    // androidx.fragment.app.Fragment
    @Override
    public void W(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_search_view, menu);
    }

    // androidx.fragment.app.Fragment
    @Override
    public View X(LayoutInflater layoutInflater, ViewGroup viewGroup, final Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_video_post_search, viewGroup, false);

        recyclerView = inflate.findViewById(R.id.rvVideoList);
        progressBar = inflate.findViewById(R.id.progress);
        loadMoreBar = inflate.findViewById(R.id.loadMoreBar);
        resultNotFoundView = inflate.findViewById(R.id.result_not_found);

        // The layout must contain retry_btn, since the listener is set without a null check.
        Button retryButton = inflate.findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(new SearchSubmitListener(this));

        adapter = new SearchVideoAdapter(l(), this);

        return inflate;
    }

    // androidx.fragment.app.Fragment
    @Override
    public void Y() {
        // Runs the view model's cleanup before the base method; viewModel is assigned in the setup
        // callback, so this relies on it having run.
        viewModel.runCleanupTask();

        super.Y();
    }

    // androidx.fragment.app.Fragment
    @Override
    public void o0(Bundle bundle) {
        // Saved even when null, so a restore reads null back rather than the empty-string default.
        bundle.putString("search_query", searchQuery);

        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable recyclerLayoutState = recyclerView.getLayoutManager().B0();

            bundle.putParcelable("parcelable.recycler.layout", recyclerLayoutState);
        }
    }

    /** A tapped row opens its post. */
    @Override
    public void openPost(int position) {
        SearchVideoEntity post = adapter.d.a(position);
        if (post != null && l() != null) {
            VideoPostOpener.open(this, postToBundle(post));
        }
    }
}
