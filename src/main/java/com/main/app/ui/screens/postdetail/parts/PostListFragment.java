/*
 * Fragment that lists a module's posts in a grid, with swipe-to-refresh, refresh and search menu
 * items, and loading of the next page when the list is scrolled to its end. X builds the views and
 * the adapter, r0 binds them and adds the scroll listener, and N creates the ModuleSyncViewModel
 * and observes the paged posts and the refresh and load-more work. The "module_id" in args drives
 * the work tags, the page reset and post removal, so args must be set before N runs. o0 and s0
 * carry args and the list position across a state save.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AppConfig;
import com.main.app.data.local.entity.posts.MubPost;
import com.main.app.ui.adapters.wordpress.posts.WpPostAdapter;
import app.share.ui.PremiumAwareFragment;
import app.mub.viewmodel.ModuleSyncViewModel;
import app.mub.viewmodel.PostRemovalTask;
import app.news.core.util.AppUtils;
import com.main.app.util.HttpClientFactory;
import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.R;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostSearchActivity;
import com.garlarex.app.ui.view.AutoFitGridRecyclerView;

public class PostListFragment extends PremiumAwareFragment
        implements SwipeRefreshLayout.h_2, WpPostAdapter.PostAdapterListener {
    /**
     * Visible only while load-more work runs: LoadMoreObserver sets it, and the scroll listener
     * treats VISIBLE as busy.
     */
    public ProgressBar loadMoreBar;
    public SwipeRefreshLayout swipeRefresh;

    public AutoFitGridRecyclerView postList;
    public View emptyView;
    public View errorView;

    public WpPostAdapter adapter;
    /**
     * Registered in Q and unregistered in Z, so each attach is paired with one removal.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefListener =
            new ToolbarPrefListener(this);

    /**
     * Taken from g_4 in T and replaced by the saved copy in s0; its "module_id" feeds the tags and
     * refreshPosts.
     */
    public Bundle args;
    public ModuleSyncViewModel viewModel;

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        E0(true);
        Bundle arguments = this.g_4;
        // When g_4 is null, args keeps whatever it held before.
        if (arguments != null) {
            this.args = arguments;
        }
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mub_list, container, false);

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout_mub);
        postList = rootView.findViewById(R.id.mub_list);
        loadMoreBar = rootView.findViewById(R.id.loadMoreBar);
        emptyView = rootView.findViewById(R.id.empty_view);
        errorView = rootView.findViewById(R.id.error_view);
        Button retryBtn = rootView.findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(new ToggleClickListener(this));
        ImageView emptyIcon = rootView.findViewById(R.id.empty_icon);
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(
                    AppCompatResources.getDrawable(x0(), R.drawable.ic_mub_tv_96dp));
        }

        Context ctx = l();
        // The spinner colors come from AppUtils.getSwipeColorRes, with true for the spinner and
        // false for its background.
        swipeRefresh.setColorSchemeResources(AppUtils.getSwipeColorRes(ctx, true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getSwipeColorRes(ctx, false));
        swipeRefresh.setOnRefreshListener(this);

        // The adapter is created here but attached only in r0, so r0 must run after X.
        adapter = new WpPostAdapter(ctx, this);
        return rootView;
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        WpPostAdapter mAdapter = this.adapter;

        postList.setItemAnimator(new DefaultItemAnimator());
        postList.setAdapter(mAdapter);
        // For AutoFitGridRecyclerView: set empty/error views
        postList.setEmptyView(emptyView);
        postList.setErrorView(errorView);

        // Loads the next page once the list is scrolled to the bottom and is idle.
        postList.h(new RecyclerView.r() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                boolean cannotScrollDown = !recyclerView.canScrollVertically(1);
                boolean isIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
                // Goes on only when both hold: the list cannot scroll further down and scrolling
                // has stopped.
                if (!cannotScrollDown || !isIdle) {
                    return;
                }
                // While swipeRefresh.e is set, no next page is requested.
                boolean isRefreshing = swipeRefresh != null && swipeRefresh.e;
                if (isRefreshing) {
                    return;
                }
                // A visible loadMoreBar means a load-more is already under way, so a second one is
                // not queued.
                boolean isLoadMoreBusy = loadMoreBar != null
                        && loadMoreBar.getVisibility() == View.VISIBLE;
                if (isLoadMoreBusy || recyclerView.getAdapter() == null) {
                    return;
                }
                int mubPerPage = AppConfig.getApiWpMubPerPage();
                // A list shorter than one page counts as having no next page: with 10 per page, 8
                // items stop here and 10 go on.
                boolean hasEnoughPosts = recyclerView.getAdapter().getItemCount() >= mubPerPage;
                if (!hasEnoughPosts || viewModel == null || args == null) {
                    return;
                }
                // With no network nothing is queued, and no retry happens until the next idle
                // scroll at the bottom.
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
        // Requires args to be set, since getInt is called on it below without a null check.
        viewModel.loadPagedPosts(this.args);
        viewModel.pagedPosts.observe(H(), new ListDataObserver(this));
        int moduleId = this.args.getInt("module_id");
        // The tags are built per module, so module 7 watches "mub_post_refresh_work7" and
        // "mub_load_more_work7".
        String refreshTag = "mub_post_refresh_work" + moduleId;
        viewModel.workManager.e();
        viewModel.workManager.d(refreshTag).observe(H(), new WorkInfoObserver(this));

        String loadMoreTag = "mub_load_more_work" + moduleId;
        viewModel.workManager.d(loadMoreTag).observe(H(), new LoadMoreObserver(this));
    }

    @Override
    public void i0() {
        F = true;
        View content = this.swipeRefresh;
        if (content != null) {
            // Runs StopRefreshRunnable 250 ms later on the swipe layout, and only if that layout
            // exists.
            content.postOnAnimationDelayed(new StopRefreshRunnable(this), 250);
        }
    }

    @Override
    public void o0(Bundle outState) {
        // These keys are the ones s0 reads back, so a rename must change both methods.
        outState.putBundle("key_bundle", this.args);
        RecyclerView mRecyclerView = this.postList;
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            Parcelable listState = mRecyclerView.getLayoutManager().B0();
            outState.putParcelable("parcelable.recycler.layout", listState);
        }
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        F = true;
        if (savedInstanceState != null) {
            // getBundle returns null when the key is missing, and args is then set to null.
            this.args = savedInstanceState.getBundle("key_bundle");
            RecyclerView mRecyclerView = this.postList;
            if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
                Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                // The list position is restored only if a layout manager is already attached.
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
        // Unregisters through l() rather than through the Context that Q received.
        PrefsHelper.unregisterListener(l(), prefListener);
        F = true;
    }

    @Override
    public void k() {
        // The swipe gesture and the refresh menu item both end in refreshPosts.
        refreshPosts();
    }

    @Override
    public boolean g0(MenuItem item) {
        // Opens MubPostSearchActivity; returns false when l() is null, so the item is not
        // consumed.
        if (item.getItemId() == R.id.action_search) {
            Context ctx = l();
            if (ctx == null) {
                return false;
            }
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
        MubPost post = adapter.differ.a(position);
        if (post != null) {
            MubPostOpener.open(this, postToBundle(post));
        }
    }

    public final void refreshPosts() {

        ModuleSyncViewModel vm = this.viewModel;
        // Does nothing while the view model or args is missing, as before N has run.
        if (vm != null && this.args != null) {
            int mubId = this.args.getInt("module_id");
            Context ctx = l();
            // The module's stored page is set to 1 first, then its posts are removed on the I/O
            // executor and a refresh is queued.
            PrefsHelper.setMubPageNumber(ctx, mubId, 1);
            vm.executors.ioExecutor.execute(new PostRemovalTask(vm, mubId));
            vm.enqueueRefresh(this.args);
        }
    }

    /**
     * Copies a post into a Bundle; its "post_id" key is the one FavoriteStateLoader reads.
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
        // isIframe is stored as an int, and only 1 gives true, so 0 or 2 give false.
        bundle.putBoolean("is_iframe", post.isIframe == 1);
        return bundle;
    }
}
