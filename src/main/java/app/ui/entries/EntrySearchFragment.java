/*
 * Searches stored feed entries. A query submitted in the toolbar SearchView goes to enqueueSearch,
 * which saves it, refreshes the view model and enqueues a FeedSearchWorker job tagged
 * "tag_x_feed_search_work". N builds a paged list over the entry_search table and feeds it into
 * viewModel.feedState, then observes feedState with SearchListObserver and the work tag with
 * SearchWorkObserver. The query survives recreation under the "search_query" key, which o0 writes
 * and X reads, and k0 puts it back into the search view.
 */
package app.ui.entries;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.garlarex.R;
import com.reader.base.data.dao.impl.SearchEntryDaoImpl;
import com.garlarex.app.data.local.dao.EntrySearchDataSourceFactory;
import com.garlarex.app.service.feed.FeedSearchWorker;
import com.garlarex.app.ui.adapters.entries.EntrySearchAdapter;
import com.garlarex.app.ui.view.RecyclerEmptyErrorView;
import app.feed.viewmodel.FeedSyncViewModel;

import app.analytics.AnalyticsHelper;
import org.jsoup.parser.Parser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.concurrent.Executor;

public class EntrySearchFragment extends Fragment
        implements EntrySearchAdapter.ItemListener {

    public static final String tag = EntrySearchFragment.class.getSimpleName();

    public FeedSyncViewModel viewModel;

    public String searchQuery;

    public SearchView searchView;

    public RecyclerEmptyErrorView emptyErrorView;
    public ProgressBar progressBar;

    public EntrySearchAdapter adapter;

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutContainer = inflater.inflate(R.layout.fragment_entry_search, container, false);

        // Restores a query saved by o0; k0 later shows it in the search view.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("search_query", "");
        }

        // Initialize views
        emptyErrorView = layoutContainer.findViewById(R.id.recycler_view_list);
        progressBar = layoutContainer.findViewById(R.id.progressBar);

        // Next initialize the adapter.
        adapter = new EntrySearchAdapter(l(), R.layout.list_item_entry, this);

        // Configure the empty error view.
        emptyErrorView.setLayoutManager(new LinearLayoutManager(l()));
        emptyErrorView.setItemAnimator(new DefaultItemAnimator());
        emptyErrorView.setAdapter(adapter);

        return layoutContainer;
    }

    @Override
    public void N(Bundle savedInstanceState) {
        F = true;
        // Important: this viewModel is not scoped to the view.
        FeedSyncViewModel model = new androidx.lifecycle.ViewModelProvider(this).get(FeedSyncViewModel.class);
        // enqueueSearch and Y both dereference viewModel, which stays null until this assignment
        // runs.
        viewModel = model;

        // Build the paged search results from the entry_search table.
        SearchEntryDaoImpl dao = (SearchEntryDaoImpl) model.repository.database.entrySearchDao();
        // GROUP BY url keeps one row per URL, ordered by timeStamp ascending. Rows are fetched on
        // the view model's diskIO executor through the DAO-backed factory.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM entry_search GROUP BY url ORDER BY timeStamp", 0);
        EntrySearchDataSourceFactory factory = new EntrySearchDataSourceFactory(dao, query);
        PagedList.Config config = new PagedList.Config(20, 20, true, 60, Integer.MAX_VALUE);
        Executor fetchExecutor = model.appExecutors.diskIO;
        LiveData pagedList = new LivePagedListBuilder(factory, config).setFetchExecutor(fetchExecutor).build();
        androidx.lifecycle.MediatorLiveData feedState = model.feedState;
        // pagedList is passed to feedState.addSource with feedState::postValue, and SearchListObserver observes
        // feedState below.
        feedState.addSource(pagedList, (androidx.lifecycle.Observer<PagedList>) feedState::postValue);

        // Register to the feed change event.
        FeedSyncViewModel searchModel = viewModel;
        searchModel.feedState.observe(H(), new SearchListObserver(this));

        // This tag matches the one enqueueSearch adds to each request, so SearchWorkObserver
        // receives the search jobs' status.
        searchModel.workManager.d("tag_x_feed_search_work")
                .observe(H(), new SearchWorkObserver(this));
    }

    @Override
    public void Y() {
        viewModel.refresh();

        F = true;
    }

    @Override
    public void W(Menu menu, MenuInflater inflater) {


        // Next inflate menu.
        inflater.inflate(R.menu.menu_search_view, menu);
    }

    @Override
    public void k0(Menu menu) {


        // Find search menu item.
        MenuItem searchItem = menu.findItem(R.id.action_search_view);
        if (searchItem == null) return;

        // By default, set the search menu to be open.
        searchItem.expandActionView();
        // Collapsing the search view triggers a back press and returns false, so closing the
        // search leaves the screen rather than just collapsing the view.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            public boolean onMenuItemActionCollapse(MenuItem item) {
                /* true: Collapse the action view.
                 false: Don't allow the action view to be collapsed.*/

                if (l() != null) {
                    l().onBackPressed();
                }
                return false;
            }

            public boolean onMenuItemActionExpand(MenuItem item) {
                // true: Allow the action view to be expanded.
                return true;
            }
        });

        // Setup search view.
        searchView = (SearchView) searchItem.getActionView();

        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.l() {

                // Only b acts on the text: it trims it, passes it to enqueueSearch and clears
                // focus. a returns true and does nothing else.
                public boolean a(String newText) {
                    return true;
                }

                public boolean b(String newText) {
                    // A failure while enqueueing is printed and ignored, so focus is still
                    // cleared.
                    try {
                        String query = newText.trim();
                        enqueueSearch(EntrySearchFragment.this, query);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (searchView != null) {
                        // Don't show keyboard.
                        searchView.clearFocus();
                    }

                    return false;
                }
            });

            searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));

            // If the search query was non-null, display it in the closed search view.
            if (!TextUtils.isEmpty(searchQuery)) {
                if (searchView != null) {
                    // Puts the restored query back into the search view when one was saved.
                    searchView.B(searchQuery, true);
                }
            }
        }
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);

        E0(true);
    }

    @Override
    public void o0(Bundle outState) {
        outState.putString("search_query", searchQuery);
    }

    /**
     * Blank queries are ignored. Otherwise the query is kept for o0 and the view model is
     * refreshed. A FeedSearchWorker request is then built with the query under "search_query",
     * tagged "tag_x_feed_search_work", and enqueued after the refresh with the application context
     * under the fixed name "feed_x_search_work_name" and REPLACE.
     */
    public static void enqueueSearch(EntrySearchFragment fragment, String query) {
        if (!TextUtils.isEmpty(query)) {
            fragment.searchQuery = query;

            fragment.viewModel.refresh();

            Context context = fragment.viewModel.getApplication().getApplicationContext();

            HashMap map = new HashMap();
            map.put("search_query", query);
            Data inputData = new Data(map);
            Data.toByteArrayInternal(inputData);

            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(FeedSearchWorker.class);
            builder.setInputData(inputData);
            builder.addTag("tag_x_feed_search_work");
            OneTimeWorkRequest request = builder.build();

            // Queued behind refresh()'s clear on the same single-thread executor, so the clear runs
            // before the search saves its results.
            fragment.viewModel.appExecutors.diskIO.execute(() -> WorkManager.getInstance(context).
                    beginUniqueWork("feed_x_search_work_name",
                            ExistingWorkPolicy.REPLACE, request)
                    .enqueue());

            AnalyticsHelper.logSearch(fragment.l(), query);
        }
    }

    /**
     * Parses at most the first 2048 characters and returns the parsed result's text(). A result
     * longer than 156 characters is cut to 156 and followed by an ellipsis, so 300 characters
     * become 157. Empty input or a parse failure yields an empty string.
     */
    public final String toPlainSummary(String link) {
        if (TextUtils.isEmpty(link)) return "";
        String html = "";

        try {
            String source = (link.length() > 2048) ?
                    link.substring(0, 2048) :
                    link;
            Parser parser = Parser.htmlParser();
            html = parser.parseInput(new StringReader(source), "").text();
        } catch (Exception ignored) {
            return html;
        }

        try {
            if (html.length() > 156) {
                html = html.substring(0, 156);
                html += '\u2026';
                return html;
            }
        } catch (Exception ignored) {
        }
        return html;
    }
}
