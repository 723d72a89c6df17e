/*
 * Runs post searches and shows the results as a paged grid. A submitted query is trimmed, stored
 * both here and in the view model, and enqueued as a MuvPostSearchWorker request tagged
 * "muv_post_search_refresh_work". Meanwhile a paged list over muv_post_search, with a
 * SearchBoundaryCallback, feeds searchResults, which ListingObserver watches. ResultsStateObserver
 * and LoadingProgressObserver watch the refresh and load-more work tags. A scroll listener asks
 * the view model for more results when the grid rests at its bottom. searchQuery is written to and
 * read back from the instance-state Bundle.
 */
package app.ui.video.context;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.analytics.AnalyticsHelper;
import app.config.AppConfig;
import app.main.core.data.local.room.dao.MuvPostSearchFactory;
import app.main.core.data.local.room.dao.MuvPostTagDao;
import app.main.core.data.model.post.muv.MuvPostTag;
import app.share.ui.PremiumAwareFragment;
import app.muv.viewmodel.MuvSearchViewModel;
import app.muv.viewmodel.SearchBoundaryCallback;
import app.main.core.ui.widget.adapter.muv.MuvSearchAdapter;
import com.main.app.util.HttpClientFactory;
import com.garlarex.app.utils.PrefsHelper;

import com.garlarex.R;
import com.garlarex.app.service.wordpress.muv.MuvPostSearchWorker;
import com.garlarex.app.ui.view.AutoFitGridRecyclerView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class PostSearchFragment extends PremiumAwareFragment implements MuvSearchAdapter.PostClickListener {

    /**
     * The last non-empty trimmed query. It is saved under "search_query" and given back to the
     * SearchView in k0. The scroll listener instead reads viewModel.searchQuery.
     */
    public String searchQuery;
    public SearchView searchView;
    /**
     * While either bar is visible, the scroll listener treats a load as already running and
     * requests nothing more.
     */
    public ProgressBar loadingBar, loadMoreBar;
    public AutoFitGridRecyclerView recyclerView;
    public View emptyResultView;
    public MuvSearchAdapter adapter;
    public MuvSearchViewModel viewModel;

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        E0(true);
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_muv_post_search, container, false);

        recyclerView = view.findViewById(R.id.rvMuvList);
        loadingBar = view.findViewById(R.id.progress);
        loadMoreBar = view.findViewById(R.id.loadMoreBar);
        emptyResultView = view.findViewById(R.id.result_not_found);

        // Unlike the optional views elsewhere, both buttons are dereferenced directly, so the
        // layout must contain retry_btn and request_btn.
        Button retryBtn = view.findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(new SearchClickListener(this));
        Button requestBtn = view.findViewById(R.id.request_btn);
        requestBtn.setOnClickListener(new ShareTextClickListener(this));

        adapter = new MuvSearchAdapter(l(), this);
        return view;
    }

    public final Bundle createPostBundle(MuvPostTag post) {
        Bundle postBuilder = new Bundle();
        postBuilder.putInt("post_id", post.postId);
        postBuilder.putString("title", post.title);
        postBuilder.putString("date", post.date);
        postBuilder.putLong("date_millis", post.dateMillis);
        postBuilder.putString("content", post.content);
        postBuilder.putString("format", post.format);
        postBuilder.putString("posta", post.posta);
        postBuilder.putString("thumb", post.thumb);
        postBuilder.putString("thumbFull", post.thumbFull);
        postBuilder.putString("videoUrl", post.videoUrl);
        postBuilder.putString("x_stream_data", post.xStreamData);
        postBuilder.putString("url", post.url);
        postBuilder.putString("tags", post.tags);
        postBuilder.putBoolean("is_iframe", post.isIframe == 1);
        return postBuilder;
    }

    @Override
    public void N(Bundle savedInstanceState) {
        F = true;
        // Get or create a ViewModel
        MuvSearchViewModel searchViewModel = new androidx.lifecycle.ViewModelProvider(this).get(MuvSearchViewModel.class);
        viewModel = searchViewModel;
        int pageSize = AppConfig.getApiWpMuvPerPage();
        // The page size comes from AppConfig and must be at least 1. For example, 0 throws here
        // before any DAO or paging work starts.
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        MuvPostTagDao dao = (MuvPostTagDao) searchViewModel.repository.database.muvPostSearchDao();
        // Ascending timestamp order, the opposite of the recent and saved lists, puts older search
        // rows first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM muv_post_search ORDER BY timestamp ASC", 0);
        MuvPostSearchFactory factory = new MuvPostSearchFactory(dao, query);
        // Derived from pageSize. With a page size of 20, this passes 20, 5, true, 60 and
        // Integer.MAX_VALUE.
        PagedList.Config config = new PagedList.Config(pageSize, 5, true, pageSize * 3, Integer.MAX_VALUE);
        Executor executor = searchViewModel.executors.diskIo;
        SearchBoundaryCallback boundaryCallback = new SearchBoundaryCallback(searchViewModel);
        // The boundary callback bound to this view model is set on the builder; the recent and
        // saved fragments set none.
        LiveData pagedList = new LivePagedListBuilder(factory, config).setFetchExecutor(executor).setBoundaryCallback(boundaryCallback).build();
        androidx.lifecycle.MediatorLiveData results = searchViewModel.searchResults;
        results.addSource(pagedList, (androidx.lifecycle.Observer<PagedList>) results::postValue);
        viewModel.searchResults.observe(H(), new ListingObserver(this));
        viewModel.workManager.e();
        // This tag is the one performSearch adds to its request, so this observer sees that
        // request's work. The load-more tag observed below is not added anywhere in this file.
        viewModel.workManager.d("muv_post_search_refresh_work")
                .observe(H(), new ResultsStateObserver(this));
        viewModel.workManager.d("muv_post_search_load_more_work")
                .observe(H(), new LoadingProgressObserver(this));
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(adapter);

        recyclerView.h(new RecyclerView.r() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                // When the list can't scroll further down and has come to rest (idle)
                if (!recyclerView.canScrollVertically(1) && newState == 0) {
                    // Either progress bar that is visible blocks a new request, which prevents
                    // duplicate loads while one is shown.
                    boolean vLoading = (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE);
                    boolean vLoadingMore = (loadMoreBar != null && loadMoreBar.getVisibility() == View.VISIBLE);
                    if (!(vLoading || vLoadingMore) && recyclerView.getAdapter() != null) {
                        // Check if items count is full.
                        if (recyclerView.getAdapter().getItemCount() >= AppConfig.getApiWpMuvPerPage()) {
                            // Needs the view model and a live connection. Offline, reaching the
                            // bottom does nothing.
                            if (viewModel != null && HttpClientFactory.isNetworkAvailable(y0())) {
                                viewModel.loadMoreSearch(viewModel.searchQuery);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void Y() {
        // Relies on N having set viewModel; if it had not, this throws NullPointerException.
        viewModel.refreshSearchResults();
        super.Y();
    }

    @Override
    public void W(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_view, menu);
    }

    @Override
    public void k0(Menu menu) {
        final MenuItem search_view = menu.findItem(R.id.action_search_view);
        if (search_view != null) {
            // The search item opens expanded as soon as the menu is prepared.
            search_view.expandActionView();
            search_view.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing the search field calls onBackPressed on l(), and returning false
                    // keeps the action view from collapsing on its own.
                    if (l() != null) {
                        l().onBackPressed();
                    }
                    return false;
                }
            });
            searchView = (SearchView) search_view.getActionView();
            if (searchView != null) {
                // The hint joins the two strings with " - ", for example "Search - " followed by
                // the title_muv text.
                String search = E(R.string.search);
                String muv = E(R.string.title_muv);
                searchView.setQueryHint(String.format("%s - %s", search, muv));
                searchView.setOnQueryTextListener(new SearchView.l() {
                    @Override
                    public boolean a(String newText) {
                        return true;
                    }

                    @Override
                    public boolean b(String s) {
                        // Any exception from performSearch is printed and swallowed, for instance
                        // a null emptyResultView, so the focus is still cleared afterwards.
                        try {
                            performSearch(PostSearchFragment.this, s.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (searchView != null) {
                            searchView.clearFocus();
                        }
                        return false;
                    }
                });
                searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
                // A query that survived in saved state is passed back to the SearchView only when
                // it is non-empty.
                if (!TextUtils.isEmpty(searchQuery) && searchView != null) {
                    searchView.B(searchQuery, true);
                }
            }
        }
    }

    @Override
    public void i0() {
        F = true;
        // Hiding loadMoreBar here means a spinner left visible cannot block the scroll listener's
        // next request.
        if (loadMoreBar != null) {
            loadMoreBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        F = true;
        if (savedInstanceState != null) {
            // The default "" means a Bundle without the key leaves no query to show.
            searchQuery = savedInstanceState.getString("search_query", "");
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                Parcelable listRecyclerViewState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                recyclerView.getLayoutManager().A0(listRecyclerViewState);
            }
        }
    }

    @Override
    public void o0(Bundle outState) {
        // Saved even when null, in which case s0 reads back null.
        outState.putString("search_query", searchQuery);
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            outState.putParcelable("parcelable.recycler.layout", recyclerView.getLayoutManager().B0());
        }
    }

    public static void performSearch(PostSearchFragment instance, String query) {
        // None results will be found without search criteria
        if (!TextUtils.isEmpty(query)) {
            instance.searchQuery = query;
            PrefsHelper.setMuvSearchPageNumber(instance.l(), 1);
            instance.emptyResultView.setVisibility(View.GONE);
            // refreshSearchResults runs before viewModel.searchQuery takes the new query.
            instance.viewModel.refreshSearchResults();
            instance.viewModel.searchQuery = query;
            Context appContext = instance.viewModel.getApplication().getApplicationContext();
            Map<String, Object> inputMap = new HashMap<>();
            inputMap.put("search_query", query);
            // The worker receives the query together with is_load_more false, which marks this
            // request as a fresh search.
            inputMap.put("is_load_more", Boolean.FALSE);
            Data inputData = new Data(inputMap);
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MuvPostSearchWorker.class);
            builder.setInputData(inputData);
            // Without this tag, the observer that N registers on "muv_post_search_refresh_work"
            // would not see this request.
            builder.addTag("muv_post_search_refresh_work");
            OneTimeWorkRequest searchRefreshWorker = builder.build();
            WorkManager.getInstance(appContext)
                    // Add Work Request
                    .beginUniqueWork("name_muv_post_search_refresh_work", ExistingWorkPolicy.REPLACE, searchRefreshWorker)
                    // Executes requests
                    .enqueue();
            // Logged only after the request is enqueued, and only for a non-empty query.
            AnalyticsHelper.logSearch(instance.l(), query);
        }
    }

    /** A tapped row: opens the post by its kind (MuvPostRouter). */
    @Override
    public void openPost(int position) {
        MuvPostTag post = adapter.d.a(position);
        if (post != null) {
            MuvPostRouter.open(this, createPostBundle(post));
        }
    }
}
