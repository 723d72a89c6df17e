/*
 * Shows the mub_post_saved table as a paged grid list. N asks the ArticlePagingViewModel for its
 * saved-post DAO, builds a paged LiveData over that table in descending timestamp order, wires it
 * into the view model's posts and observes that with SavedPostsObserver. X inflates the shared
 * search layout and creates the SavedPostAdapter, and r0 binds that adapter and the empty view to
 * the list. o0 and s0 carry the list's layout state across recreation, and T0 turns a
 * PostSearchResult into the argument Bundle of a post.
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

import com.main.app.data.local.dao.mub.SavedPostDao;
import com.main.app.data.local.dao.mub.SavedPostDataSource;
import com.main.app.data.model.entity.mub.PostSearchResult;
import com.main.app.ui.adapters.posts.mub.SavedPostAdapter;
import app.share.ui.PremiumAwareFragment;
import app.mub.viewmodel.ArticlePagingViewModel;
import com.garlarex.R;
import com.garlarex.app.ui.view.AutoFitGridRecyclerView;

import java.util.Objects;
import java.util.concurrent.Executor;

public class SavedPostFragment extends PremiumAwareFragment implements SavedPostAdapter.SavedPostActionListener {

    /**
     * Set only in X from the inflated layout, so each stays null until X has run.
     */
    public AutoFitGridRecyclerView recyclerView;
    public View emptyView;
    public SavedPostAdapter adapter;

    @Override
    @CallSuper
    @MainThread
    public void N(@Nullable Bundle savedInstanceState) {
        super.N(savedInstanceState);

        // supply the paged LiveData of the saved posts here
        final ArticlePagingViewModel pagingViewModel = new androidx.lifecycle.ViewModelProvider(this).get(ArticlePagingViewModel.class);
        // The cast to SavedPostDao and the requireNonNull make a missing DAO fail immediately, not
        // later when the data source first loads.
        final SavedPostDao dao = (SavedPostDao) pagingViewModel.repository.database.savedPostDao();
        Objects.requireNonNull(dao);
        // Descending timestamp order puts the most recently stored saved post first.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mub_post_saved ORDER BY timestamp DESC", 0);
        final SavedPostDataSource dataSourceFactory = new SavedPostDataSource(dao, query);
        // These are the same config values the recent-posts list uses: 30, 5, true, 90 and
        // Integer.MAX_VALUE.
        final PagedList.Config config = new PagedList.Config(30, 5, true, 90, Integer.MAX_VALUE);
        final Executor fetchExecutor = pagingViewModel.executors.diskIO;
        // No boundary callback is set on the builder here, so this list gets none, unlike the
        // search list.
        final LiveData pagedPosts = new LivePagedListBuilder(dataSourceFactory, config).setFetchExecutor(fetchExecutor).build();
        final androidx.lifecycle.MediatorLiveData posts = pagingViewModel.pagedPosts;
        // posts.addSource receives pagedPosts with posts::postValue as its callback, and SavedPostsObserver is
        // then registered on posts itself rather than on pagedPosts.
        posts.addSource(pagedPosts, (androidx.lifecycle.Observer<PagedList>) posts::postValue);
        pagingViewModel.pagedPosts.observe(H(), new SavedPostsObserver(this));
    }

    @Override
    public void r0(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // r0 assumes X has set recyclerView, adapter and emptyView; if it has not, the first call
        // throws a NullPointerException.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    @CallSuper
    public void s0(@Nullable Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        // Restoring needs a saved bundle, a list and a layout manager; if any is missing, the list
        // starts at its default position.
        if (savedInstanceState != null) {
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                // The key is shared with o0, so renaming it in one place breaks restoring.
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
     * Builds the argument Bundle for a saved post with the same keys as the other post fragments.
     * isIframe is turned into a boolean by comparing it with 1, so only 1 gives true.
     */
    public final Bundle T0(PostSearchResult savedPost) {
        Bundle bundle = new Bundle();
        bundle.putInt("post_id", savedPost.postId);
        bundle.putString("title", savedPost.title);
        bundle.putString("date", savedPost.date);
        bundle.putLong("date_millis", savedPost.dateMillis);
        bundle.putString("content", savedPost.content);
        bundle.putString("format", savedPost.format);
        bundle.putString("posta", savedPost.posta);
        bundle.putString("thumb", savedPost.thumb);
        bundle.putString("thumbFull", savedPost.thumbFull);
        bundle.putString("videoUrl", savedPost.videoUrl);
        bundle.putString("x_stream_data", savedPost.xStreamData);
        bundle.putString("url", savedPost.url);
        bundle.putString("tags", savedPost.tags);
        bundle.putBoolean("is_iframe", savedPost.isIframe == 1);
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

        // This reuses the search screen's layout, so its ids are shared with MubSearchFragment.
        recyclerView = result.findViewById(R.id.rvMubList);
        emptyView = result.findViewById(R.id.empty_view);

        // The icon is swapped only if the layout contains empty_icon; otherwise the lookup gives
        // null and the call is skipped.
        final ImageView emptyIcon = result.findViewById(R.id.empty_icon);
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(AppCompatResources.getDrawable(x0(), R.drawable.ic_mub_tv_96dp));
        }
        // The adapter reports back to this fragment as its SavedPostActionListener.
        adapter = new SavedPostAdapter(l(), this);

        return result;
    }

    @Override
    public void openPost(int position) {
        PostSearchResult post = adapter.differ.a(position);
        if (post != null) {
            MubPostOpener.open(this, T0(post));
        }
    }

    @Override
    public void o0(Bundle outState) {

        // Nothing is written when the list or its layout manager is missing, and s0 then restores
        // nothing.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            outState.putParcelable("parcelable.recycler.layout", recyclerView.getLayoutManager().B0());
        }
    }

}
