/*
 * Shows the posts of one module, chosen by the int module_id in the arguments bundle, as a paged
 * grid read from the local muv_post table. It supports swipe or menu refresh and loading more at
 * the bottom of the scroll. Arguments come from g_4 in T or from key_bundle in s0. X inflates the
 * views and creates the adapter, r0 attaches the adapter and a scroll listener, and N builds the
 * view model, the paged data and the observers. Refresh, the menu and the retry button all route
 * back into the view model, and prefListener stays registered from Q until Z.
 */
package app.ui.video.context;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AppConfig;
import com.main.app.data.db.dao.muv.MuvPostDao;
import com.main.app.data.db.dao.muv.MuvPostDataSourceFactory;
import com.main.app.data.model.posts.muv.MuvPostRow;
import com.main.app.ui.adapter.modules.muv.MuvPostAdapter;
import app.share.ui.PremiumAwareFragment;
import com.main.app.ui.viewmodel.modules.muv.MuvRefreshRunnable;
import app.muv.viewmodel.MuvSyncCallback;
import app.muv.viewmodel.MuvSyncViewModel;
import app.news.core.util.AppUtils;
import com.main.app.util.HttpClientFactory;
import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.R;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostSearchActivity;
import com.garlarex.app.ui.view.AutoFitGridRecyclerView;

import java.util.Objects;
import java.util.concurrent.Executor;

public class MuvListFragment extends PremiumAwareFragment implements SwipeRefreshLayout.h_2, MuvPostAdapter.Listener {
    /**
     * Must hold module_id before N runs, because N reads it with no null check; refresh and the
     * scroll listener skip their work while it is null.
     */
    public Bundle arguments;
    public AutoFitGridRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public MuvSyncViewModel viewModel;
    public View errorView;
    public View emptyView;
    /**
     * LoadMoreProgressObserver sets its visibility, and the scroll listener enqueues no load-more
     * while it is VISIBLE.
     */
    public ProgressBar loadMoreBar;
    public MuvPostAdapter adapter;
    /**
     * Created once per fragment, so the instance registered in Q is the same one unregistered in
     * Z.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefListener = new ScrollToTopPrefListener(this);

    @Override
    public void N(Bundle savedInstanceState) {
        this.F = true;
        
        this.viewModel = new androidx.lifecycle.ViewModelProvider(this).get(MuvSyncViewModel.class);
        MuvSyncViewModel viewModel = this.viewModel;
        Bundle arguments = this.arguments;
        Objects.requireNonNull(viewModel);
        
        // Paged list of the module's posts from the local database, fed into syncResults
        int pageSize = AppConfig.getApiWpMuvPerPage();
        // A non-positive page size, e.g. 0 from AppConfig, throws here before any query or
        // observer is set up.
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        int moduleId = arguments.getInt("module_id");
        MuvPostDao dao = (MuvPostDao) viewModel.repository.database.muvPostDao();
        Objects.requireNonNull(dao);
        // The query has one placeholder, bound below to the module id; rows sort by timestamp
        // ascending, then by date descending.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT muv_post.* FROM muv_post LEFT JOIN muv_module ON (muv_post.muv_module_id = muv_module.id) WHERE (muv_post.muv_module_id = ?) ORDER BY muv_post.timestamp ASC, muv_post.date DESC",
                1);
        query.bindLong(1, moduleId);
        MuvPostDataSourceFactory factory = new MuvPostDataSourceFactory(dao, query);
        // Some sizes scale with the page size: with 20 per page, the fourth argument is 60.
        PagedList.Config config = new PagedList.Config(pageSize, 5, true, pageSize * 3, Integer.MAX_VALUE);
        Executor executor = viewModel.executors.ioExecutor;
        MuvSyncCallback muvSyncCallback = new MuvSyncCallback(viewModel, arguments);
        // The I/O executor is the fetch executor, and MuvSyncCallback is the boundary callback set
        // alongside the factory and config.
        LiveData pagedLiveData = new LivePagedListBuilder(factory, config).setFetchExecutor(executor).setBoundaryCallback(muvSyncCallback).build();
        androidx.lifecycle.MediatorLiveData syncResults = viewModel.syncResults;
        syncResults.addSource(pagedLiveData, (androidx.lifecycle.Observer<PagedList>) syncResults::postValue);
        MuvSyncViewModel viewModel2 = this.viewModel;
        viewModel2.syncResults.observe(this.H(), new RelatedRefreshObserver(this));
        int moduleId2 = this.arguments.getInt("module_id");
        // Each work name appends the module id, so module 12 watches muv_post_refresh_work12 here
        // and muv_load_more_work12 below.
        String workName = "muv_post_refresh_work" + moduleId2;
        viewModel2.workManager.e();
        viewModel2.workManager.d(workName).observe(this.H(), new PostListObserver(this));
        String workName2 = "muv_load_more_work" + moduleId2;
        viewModel2.workManager.d(workName2).observe(this.H(), new LoadMoreProgressObserver(this));
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        this.E0(true);
        Bundle bundle = this.g_4;
        if (bundle != null) {
            this.arguments = bundle;
        }
    }

    /**
     * Does nothing until both viewModel and arguments exist. Otherwise it resets the stored page
     * for the module to 1 first, runs MuvRefreshRunnable on the I/O executor and then enqueues a
     * refresh with the current arguments.
     */
    public final void refresh() {
        if (this.viewModel != null &&
            this.arguments != null) {
            int moduleId = this.arguments.getInt("module_id");
            PrefsHelper.setMuvPageNumber(this.l(), moduleId, 1);
            MuvSyncViewModel viewModel = this.viewModel;
            viewModel.executors.ioExecutor.execute(new MuvRefreshRunnable(viewModel, moduleId));
            this.viewModel.enqueueRefresh(this.arguments);
        }
    }

    @Override
    public void Z() {
        PrefsHelper.unregisterListener(this.l(), this.prefListener);
        this.F = true;
    }

    @Override
    public void i0() {
        this.F = true;
        if (this.swipeRefresh != null) {
            // RefreshStopRunnable is posted 250 ms later through swipeRefresh's animation timing;
            // when swipeRefresh is null nothing is posted.
            this.swipeRefresh.postOnAnimationDelayed(new RefreshStopRunnable(this), 250L);
        }
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        MuvPostAdapter adapter = this.adapter;
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setEmptyView(this.emptyView);
        this.recyclerView.setErrorView(this.errorView);
        // Load-more fires only when all of these hold: the list can't scroll further down,
        // scrolling has gone idle, swipeRefresh.e is false, loadMoreBar isn't visible, and the
        // adapter holds at least one full page. For example, with 20 per page, 12 items never
        // trigger it.
        this.recyclerView.h(new RecyclerView.r() {
            @Override
            public void a(RecyclerView recyclerView, int state) {
                boolean canScrollVertically = recyclerView.canScrollVertically(1);
                if (!canScrollVertically && state == RecyclerView.SCROLL_STATE_IDLE &&
                        !(MuvListFragment.this.swipeRefresh != null ? MuvListFragment.this.swipeRefresh.e : false )  &&
                        !(MuvListFragment.this.loadMoreBar != null && MuvListFragment.this.loadMoreBar.getVisibility() == View.VISIBLE) &&
                        recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() >= AppConfig.getApiWpMuvPerPage()) {
                    // It also needs viewModel, arguments and an available network; when offline,
                    // reaching the bottom queues nothing, and a retry needs another scroll.
                    if (MuvListFragment.this.viewModel != null && MuvListFragment.this.arguments != null && 
                            HttpClientFactory.isNetworkAvailable(MuvListFragment.this.y0())) {
                        MuvListFragment.this.viewModel.enqueueLoadMore(MuvListFragment.this.arguments);
                    }
                }
            }
        });
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        this.F = true;
        if (savedInstanceState != null) {
            // Saved arguments replace those set in T. If key_bundle is absent, getBundle gives
            // null and refresh then skips its work.
            this.arguments = savedInstanceState.getBundle("key_bundle");
            if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null) {
                // Hands back the layout state that o0 saved under parcelable.recycler.layout; this
                // is skipped when the recycler or its layout manager is null.
                this.recyclerView.getLayoutManager().A0(((Bundle) savedInstanceState).getParcelable("parcelable.recycler.layout"));
            }
        }
    }

    @Override
    public void Q(Context context) {
        super.Q(context);
        PrefsHelper.registerListener(context, this.prefListener);
    }

    /**
     * Copies a MuvPostRow into a new Bundle under the keys below; isIframe is stored as true only
     * when it equals 1.
     */
    public final Bundle postToBundle(MuvPostRow post) {
        Bundle back = new Bundle();
        
        back.putInt("post_id", post.postId);
        back.putInt("module_id", post.moduleId);
        back.putString("title", post.title);
        back.putString("date", post.date);
        back.putLong("date_millis", post.dateMillis);
        back.putString("content", post.content);
        back.putString("format", post.format);
        back.putString("posta", post.posta);
        back.putString("thumb", post.thumb);
        back.putString("thumbFull", post.thumbFull);
        back.putString("videoUrl", post.videoUrl);
        back.putString("x_stream_data", post.xStreamData);
        back.putString("url", post.url);
        back.putString("tags", post.tags);
        back.putBoolean("is_iframe", post.isIframe == 1);
        
        return back;
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_muv_list, container, false);
        this.swipeRefresh = inflate.findViewById(R.id.swipe_refresh_layout_muv);
        this.recyclerView = inflate.findViewById(R.id.muv_list);
        this.loadMoreBar = inflate.findViewById(R.id.loadMoreBar);
        this.emptyView = inflate.findViewById(R.id.empty_view);
        this.errorView = inflate.findViewById(R.id.error_view);
        // The retry button is used without a null check, while empty_icon is optional.
        Button btn = (Button)inflate.findViewById(R.id.retry_btn);
        btn.setOnClickListener(new ReloadClickListener(this));
        ImageView view = (ImageView)inflate.findViewById(R.id.empty_icon);
        if (view != null) {
            view.setImageDrawable(
                    AppCompatResources.getDrawable(this.x0(), 
                            R.drawable.ic_muv_outline_96dp));
        }
        // getSwipeColorRes is called with true for the spinner colours and with false for the
        // background colour.
        this.swipeRefresh.setColorSchemeResources(
                AppUtils
                .getSwipeColorRes(this.l(), true));
        this.swipeRefresh.setProgressBackgroundColorSchemeResource(
                AppUtils
                .getSwipeColorRes(this.l(), false));
        this.swipeRefresh.setOnRefreshListener(this);
        // The adapter is created here, and r0 reads this.adapter, so X must run before r0.
        this.adapter = new MuvPostAdapter(this.l(), this);
        return inflate;
    }

    @Override
    public boolean g0(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_search) {
            Context context = this.l();
            // Without a context, the search item is reported as not handled and no activity
            // starts.
            if (context == null) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClass(context, MuvPostSearchActivity.class);
            intent.setFlags(65536);
            context.startActivity(intent);
            return true;
        }
        if (menuItem.getItemId() == R.id.menu_refresh) {
            this.refresh();
            return true;
        }
        if (menuItem.getItemId() == R.id.menu_request) {
            // The subject is the request text, an em dash, then the title in brackets, e.g.
            // "Request — [Muv]" for those two strings.
            String subject = String.format("%s \u2014 [%s]", this.E(R.string.request), this.E(R.string.title_muv));
            String strEmail = AppConfig.getAppContactEmailMuv();
            AppUtils.sendEmail(this.x0(), subject, null, strEmail);
            return true;
        }
        // Items other than search, refresh and request are left unhandled.
        return false;
    }

    @Override
    public void k() {
        // Takes the same path as the menu refresh item.
        this.refresh();
    }

    @Override
    public void o0(Bundle outState) {
        // Saves the arguments and the layout state that s0 reads back.
        outState.putBundle("key_bundle", this.arguments);
        if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null) {
            outState.putParcelable("parcelable.recycler.layout", this.recyclerView.getLayoutManager().B0());
        }
    }

    /** A tapped row: opens the post by its kind (MuvPostRouter). */
    @Override
    public void openPost(int position) {
        MuvPostRow post = adapter.d.a(position);
        if (post != null) {
            MuvPostRouter.open(this, postToBundle(post));
        }
    }
}
