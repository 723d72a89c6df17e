/*
 * Search screen for mub posts. N builds a paged LiveData over the mub_post_search table, oldest
 * first, with a SearchBoundaryCallback, and observes it along with the refresh and load-more work
 * names. k0 wires the toolbar SearchView so that a submitted query goes to performSearch.
 * performSearch stores the query, refreshes the view model and enqueues a MubPostSearchWorker
 * request. r0 asks for more results when the idle list reaches its bottom, and o0 and s0 carry the
 * query and the list position across recreation.
 */
package com.main.app.ui.screens.postdetail.parts;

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

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.config.AppConfig;
import com.main.app.data.local.dao.mub.MubPostRelatedDao;
import com.main.app.data.local.dao.mub.SearchPostDataSource;
import com.main.app.data.model.entity.mub.MubPostRelated;
import com.main.app.ui.adapters.posts.mub.SearchResultAdapter;
import app.share.ui.PremiumAwareFragment;
import app.mub.viewmodel.SearchResultObserver;
import app.mub.viewmodel.SearchPostsViewModel;
import com.main.app.util.HttpClientFactory;
import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.R;
import com.garlarex.app.service.wordpress.mub.MubPostSearchWorker;
import com.garlarex.app.ui.view.AutoFitGridRecyclerView;

import app.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

public class MubSearchFragment extends PremiumAwareFragment implements SearchResultAdapter.SearchResultActionListener {

    public SearchView searchView;
    public ProgressBar progressBar;
    public ProgressBar loadMoreBar;
    public View resultNotFoundView;
    public AutoFitGridRecyclerView recyclerView;
    /**
     * The last submitted, trimmed query. o0 saves it, s0 restores it, and k0 writes it back into
     * the SearchView.
     */
    public String searchQuery;
    public SearchResultAdapter adapter;
    /**
     * Set in N and read by the scroll listener, Y and performSearch, so it is null before N runs.
     */
    public SearchPostsViewModel viewModel;

    @Override
    @CallSuper
    @MainThread
    public void N(@Nullable Bundle savedInstanceState) {
        super.N(savedInstanceState);

        // supply the paged LiveData of the search results here
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(SearchPostsViewModel.class);
        Objects.requireNonNull(viewModel);
        // The page size comes from AppConfig, and a value below 1 stops creation here with
        // IllegalArgumentException instead of reaching the paging config.
        final int pageSize = AppConfig.getApiWpMubPerPage();
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        final MubPostRelatedDao dao = (MubPostRelatedDao) viewModel.repository.database.mubPostRelatedDao();
        Objects.requireNonNull(dao);
        // Ascending timestamp order lists results in the order they were stored, oldest first.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mub_post_search ORDER BY timestamp ASC", 0);
        final SearchPostDataSource dataSourceFactory = new SearchPostDataSource(dao, query);
        // The config takes pageSize and three times pageSize; for example, a page size of 10 gives
        // 10 and 30. The remaining values match the recent and saved lists.
        final PagedList.Config config = new PagedList.Config(pageSize, 5, true, pageSize * 3, Integer.MAX_VALUE);
        final Executor fetchExecutor = viewModel.executors.diskIO;
        // Unlike the recent and saved lists, this builder gets a SearchBoundaryCallback built on
        // the view model as its boundary callback instead of none.
        final SearchResultObserver boundaryCallback = new SearchResultObserver(viewModel);
        final LiveData pagedPosts = new LivePagedListBuilder(dataSourceFactory, config).setFetchExecutor(fetchExecutor).setBoundaryCallback(boundaryCallback).build();
        final androidx.lifecycle.MediatorLiveData posts = viewModel.searchResults;
        posts.addSource(pagedPosts, (androidx.lifecycle.Observer<PagedList>) posts::postValue);

        viewModel.searchResults.observe(H(), new PagingDataObserver(this));
        viewModel.workManager.e();
        // Each work name has its own observer, so refresh results and load-more results are
        // handled separately, and both are tied to H().
        viewModel.workManager.d("mub_post_search_refresh_work").observe(H(), new SearchResultsObserver(this));
        viewModel.workManager.d("mub_post_search_load_more_work").observe(H(), new PagingLoadingObserver(this));
    }

    @Override
    @CallSuper
    public void i0() {
        super.i0();
        // loadMoreBar is hidden here when it exists; the null check covers a view that X never
        // created.
        if (loadMoreBar != null) {
            loadMoreBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void k0(@NonNull Menu menu) {
        // The item is looked up in the menu W inflated; if it is absent, none of the search wiring
        // below happens.
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search_view);
        if (searchMenuItem != null) {
            // Expand the search bar when the menu is visible
            searchMenuItem.expandActionView();

            // Go back on collapsing the search bar
            final MenuItem.OnActionExpandListener expandListener = new MenuItem.OnActionExpandListener() {
                // Returning false suppresses the collapse, and onBackPressed is called on l()
                // instead, so leaving the search bar leaves the screen.
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (l() != null) {
                        l().onBackPressed();
                    }
                    return false;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }
            };

            searchMenuItem.setOnActionExpandListener(expandListener);

            searchView = (SearchView) searchMenuItem.getActionView();
            if (searchView != null) {

                // Format the hint
                final String hintSearch = E(R.string.search);
                final String hintTitle = E(R.string.title_mub);
                // With hint strings "A" and "B" this gives "A - B".
                searchView.setQueryHint(String.format("%s - %s", hintSearch, hintTitle));

                // Search when the query is submitted
                searchView.setOnQueryTextListener(
                        new SearchView.l() {
                            // b trims the submitted text and passes it to performSearch, prints
                            // any exception, clears the SearchView's focus and returns false. a
                            // ignores the text change and returns true.
                            @Override
                            public boolean b(String query) {
                                // keyboard enter
                                try {
                                    // performSearch returns at once on empty text, so a query made
                                    // only of spaces does nothing once trimmed.
                                    MubSearchFragment.performSearch(MubSearchFragment.this, query.trim());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (searchView != null) {
                                    searchView.clearFocus();
                                }
                                return false;
                            }

                            @Override
                            public boolean a(String newText) {
                                return true;
                            }
                        }
                );

                searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));

                // A query restored by s0 is put back into the SearchView through B(searchQuery,
                // true); an empty one is skipped.
                if (!TextUtils.isEmpty(searchQuery)) {
                    final SearchView sView = searchView;
                    if (sView != null) {
                        sView.B(searchQuery, true);
                    }
                }
            }
        }
    }

    @Override
    public void r0(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(adapter);
        // The listener acts only when the list cannot scroll further down, newState is 0, neither
        // progress bar is visible and the adapter holds at least one page. With a page size of 20,
        // for example, 19 results never trigger a load-more.
        recyclerView.h(new RecyclerView.r() {
            @Override
            public void a(@NonNull RecyclerView recyclerView, int newState) {
                // 0: the list is idle
                if (!recyclerView.canScrollVertically(1)
                        && newState == 0) {

                    if ((!(progressBar != null && progressBar.getVisibility() == View.VISIBLE))
                            && (!(loadMoreBar != null && loadMoreBar.getVisibility() == View.VISIBLE))) {
                        if (recyclerView.getAdapter() != null) {
                            // Scrolled to bottom, check if there are more items to load
                            if (recyclerView.getAdapter().getItemCount() >= AppConfig.getApiWpMubPerPage()) {

                                // A load-more is enqueued only with a view model and an available
                                // network, using the view model's mQuery, which performSearch
                                // sets.
                                if ((MubSearchFragment.this.viewModel != null) && HttpClientFactory.isNetworkAvailable(y0())) {
                                    MubSearchFragment.this.viewModel.enqueueLoadMore(MubSearchFragment.this.viewModel.searchQuery);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    @CallSuper
    public void s0(@Nullable Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key gives an empty string, which k0 treats as no query to restore.
            searchQuery = savedInstanceState.getString("search_query", "");
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                Parcelable recyclerListState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                recyclerView.getLayoutManager().A0(recyclerListState);
            }
        }
    }

    @Override
    @CallSuper
    public void T(@Nullable Bundle savedInstanceState) {
        super.T(savedInstanceState);
        E0(true);
    }

    /**
     * Uses the same key mapping as T0 in the other post fragments; only isIframe == 1 becomes
     * true.
     */
    public final Bundle postToBundle(MubPostRelated mubPost) {
        Bundle bundle = new Bundle();
        bundle.putInt("post_id", mubPost.postId);
        bundle.putString("title", mubPost.title);
        bundle.putString("date", mubPost.date);
        bundle.putLong("date_millis", mubPost.dateMillis);
        bundle.putString("content", mubPost.content);
        bundle.putString("format", mubPost.format);
        bundle.putString("posta", mubPost.posta);
        bundle.putString("thumb", mubPost.thumb);
        bundle.putString("thumbFull", mubPost.thumbFull);
        bundle.putString("videoUrl", mubPost.videoUrl);
        bundle.putString("x_stream_data", mubPost.xStreamData);
        bundle.putString("url", mubPost.url);
        bundle.putString("tags", mubPost.tags);
        bundle.putBoolean("is_iframe", mubPost.isIframe == 1);
        return bundle;
    }

    @Override
    public void W(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_view, menu);
    }

    @Override
    @Nullable
    @CallSuper
    public View X(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Create the user interface
        final View result = inflater.inflate(
                R.layout.fragment_mub_post_search,
                container,
                false);

        recyclerView = result.findViewById(R.id.rvMubList);
        progressBar = result.findViewById(R.id.progress);
        loadMoreBar = result.findViewById(R.id.loadMoreBar);
        resultNotFoundView = result.findViewById(R.id.result_not_found);

        final Button retryButton = result.findViewById(R.id.retry_btn);
        // retry_btn is used without a null check, so the inflated layout must contain it.
        retryButton.setOnClickListener(new SearchClickListener(this));

        adapter = new SearchResultAdapter(l(), this);

        return result;
    }

    @Override
    public void openPost(int position) {
        MubPostRelated post = adapter.differ.a(position);
        if (post != null) {
            MubPostOpener.open(this, postToBundle(post));
        }
    }

    @CallSuper
    @Override
    public void Y() {

        // The view model is refreshed before the superclass call. viewModel is set only in N, so N
        // must have run.
        viewModel.refresh();
        super.Y();
    }

    @Override
    public void o0(Bundle outState) {
        // The query is saved even when it is null, while the list position is saved only when the
        // list and its layout manager exist.
        outState.putString("search_query", searchQuery);
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable recyclerListState = recyclerView.getLayoutManager().B0();
            outState.putParcelable("parcelable.recycler.layout", recyclerListState);
        }
    }

    /**
     * Perform search
     *
     * @param loadTask  the search fragment
     * @param query     the search query
     */
    public static void performSearch(MubSearchFragment loadTask, String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }

        loadTask.searchQuery = query;

        // Search preferences are prepared through PrefsHelper before the old results are
        // refreshed.
        PrefsHelper.setMubSearchPageNumber(loadTask.l(), 1);

        // resultNotFoundView is hidden before the refresh and is dereferenced without a check, so
        // X must have run.
        loadTask.resultNotFoundView.setVisibility(View.GONE);
        loadTask.viewModel.refresh();

        // Enqueue the refresh work for the new query
        final SearchPostsViewModel viewModel = loadTask.viewModel;
        // mQuery is set first, so load-more requests from the scroll listener use this new query.
        viewModel.searchQuery = query;
        final Context applicationContext = viewModel.getApplication().getApplicationContext();
        final HashMap map = new HashMap();
        // The worker input holds the query under search_query and is_load_more set to false, which
        // sets this request apart from load-more requests.
        map.put("search_query", query);
        map.put("is_load_more", Boolean.FALSE);
        final Data inputData = new Data(map);
        final OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MubPostSearchWorker.class);
        builder.setInputData(inputData);
        // This tag is the same string N passes to workManager.d for the refresh observer.
        builder.addTag("mub_post_search_refresh_work");
        final OneTimeWorkRequest request = builder.build();
        // Every search is enqueued under the single name name_mub_post_search_refresh_work with
        // the REPLACE constant, so a newer query supersedes pending or running work.
        WorkManager.getInstance(applicationContext)
                .beginUniqueWork("name_mub_post_search_refresh_work", ExistingWorkPolicy.REPLACE, request)
                .enqueue();

        AnalyticsHelper.logSearch(loadTask.l(), query);
    }

}
