/*
 * Shows the mub_post_recent table as a paged grid list. N builds a paged LiveData over that table,
 * newest first, wires it into the view model's posts and observes posts with RecentPostsObserver.
 * X inflates the layout, finds the list and empty views and creates the PostAdapter, and r0 then
 * attaches both to the list. o0 and s0 save and restore the list's layout state under one shared
 * bundle key, and T0 flattens a PostListItem into the argument Bundle of a post.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.room.RoomSQLiteQuery;

import com.main.app.data.local.dao.mub.RecentPostDao;
import com.main.app.data.local.dao.mub.RecentPostDataSource;
import com.main.app.data.model.entity.mub.PostListItem;
import com.main.app.ui.adapters.posts.mub.PostAdapter;
import app.share.ui.PremiumAwareFragment;
import app.mub.viewmodel.PostListViewModel;
import com.garlarex.R;
import com.garlarex.app.ui.view.AutoFitGridRecyclerView;

import java.util.Objects;
import java.util.concurrent.Executor;

public class MubPostFragment extends PremiumAwareFragment implements PostAdapter.PostActionListener {

    /**
     * These three fields are assigned only in X and are null until X has run.
     */
    public AutoFitGridRecyclerView recyclerView;
    public View emptyView;
    public PostAdapter adapter;

    @Override
    @CallSuper
    @MainThread
    public void N(@Nullable Bundle savedInstanceState) {
        super.N(savedInstanceState);

        // supply the paged LiveData of the recent posts here
        final PostListViewModel pagingViewModel = new androidx.lifecycle.ViewModelProvider(this).get(PostListViewModel.class);
        // The DAO is cast to RecentPostDao and null-checked at once, so a missing DAO fails here
        // with a NullPointerException rather than later inside the data source.
        final RecentPostDao dao = (RecentPostDao) pagingViewModel.repository.database.recentPostDao();
        Objects.requireNonNull(dao);
        // The SQL sorts by timestamp descending, so the first row, and so the first list item, is
        // the most recent post.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mub_post_recent ORDER BY timestamp DESC", 0);
        final RecentPostDataSource dataSourceFactory = new RecentPostDataSource(dao, query);
        final PagedList.Config config = new PagedList.Config(30, 5, true, 90, Integer.MAX_VALUE);
        // The disk IO executor is the fetch executor of the builder below.
        final Executor fetchExecutor = pagingViewModel.executors.diskIO;
        final LiveData pagedPosts = new LivePagedListBuilder(dataSourceFactory, config).setFetchExecutor(fetchExecutor).build();
        final androidx.lifecycle.MediatorLiveData posts = pagingViewModel.pagedPosts;
        // The view model's posts is fed from pagedPosts through posts.addSource, with posts::postValue as the
        // callback. The observer added next watches posts, not pagedPosts directly.
        posts.addSource(pagedPosts, (androidx.lifecycle.Observer<PagedList>) posts::postValue);
        pagingViewModel.pagedPosts.observe(H(), new FeedItemsObserver(this));
    }

    @Override
    public void r0(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // recyclerView and adapter are dereferenced without checks, so X must already have
        // assigned them or this throws a NullPointerException.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    @CallSuper
    public void s0(@Nullable Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        // With no saved bundle the list keeps its default position. The state is restored only
        // when both the list and its layout manager exist.
        if (savedInstanceState != null) {
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                // This key must match the one o0 writes, or restoring silently gets null.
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
     * Copies each PostListItem field into a new Bundle under a fixed key. isIframe is an int, so
     * only 1 becomes true; 0 or any other value becomes false.
     */
    public final Bundle T0(PostListItem mubPost) {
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
        emptyView = result.findViewById(R.id.empty_view);

        // The layout may have no empty_icon view, so the drawable is set only when the view is
        // found.
        final ImageView emptyIcon = result.findViewById(R.id.empty_icon);
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(AppCompatResources.getDrawable(x0(), R.drawable.ic_mub_tv_96dp));
        }
        // The adapter gets this fragment as its action listener and is created here so that r0 can
        // attach it to the list.
        adapter = new PostAdapter(l(), this);

        return result;
    }

    @Override
    public void openPost(int position) {
        PostListItem post = adapter.differ.a(position);
        if (post != null) {
            MubPostOpener.open(this, T0(post));
        }
    }

    @Override
    public void o0(Bundle outState) {

        // If the view was never built or has no layout manager, nothing is saved, and s0 then
        // finds no layout state to restore.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            outState.putParcelable("parcelable.recycler.layout", recyclerView.getLayoutManager().B0());
        }
    }

}
