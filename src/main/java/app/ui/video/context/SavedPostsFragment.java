/*
 * Shows rows of the muv_post_saved table in a grid, newest timestamp first. It follows the same
 * flow as RecentPostsFragment but uses the saved-post DAO, MuvTagPostsViewModel and
 * SecondaryLoadMoreObserver. X inflates the shared search layout and builds the adapter. N creates
 * a paged LiveData over the query and routes it into the view model's items. r0 connects the grid
 * to that adapter and the empty view. The layout manager's Parcelable passes from o0 to s0 through
 * the instance-state Bundle under one key.
 */
package app.ui.video.context;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.room.RoomSQLiteQuery;

import app.main.core.data.local.room.dao.MuvPostSavedDao;
import app.main.core.data.local.room.dao.MuvPostSavedFactory;
import app.main.core.data.model.post.muv.MuvSearchItem;
import app.share.ui.PremiumAwareFragment;
import app.muv.viewmodel.MuvTagPostsViewModel;
import app.main.core.ui.widget.adapter.muv.SavedPostsAdapter;

import com.garlarex.R;
import com.garlarex.app.ui.view.AutoFitGridRecyclerView;

import java.util.concurrent.Executor;

public class SavedPostsFragment extends PremiumAwareFragment implements SavedPostsAdapter.PostClickListener {

    public AutoFitGridRecyclerView recyclerView;
    public View emptyView;
    /**
     * Built in X and attached in r0, so X must have run before r0, or the recyclerView calls throw
     * NullPointerException.
     */
    public SavedPostsAdapter adapter;

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        E0(true);
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_muv_post_search, container, false);

        recyclerView = view.findViewById(R.id.rvMuvList);
        emptyView = view.findViewById(R.id.empty_view);
        ImageView emptyIcon = view.findViewById(R.id.empty_icon);
        // empty_icon is optional in the layout as far as this code goes; only a found view gets
        // the drawable.
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(AppCompatResources.getDrawable(x0(), R.drawable.ic_muv_outline_96dp));
        }

        adapter = new SavedPostsAdapter(l(), this);
        return view;
    }

    /**
     * Same key set as the other post fragments, so a post opened from any of these lists yields a
     * Bundle with identical names. is_iframe is true only when iframe equals exactly 1; 0 or any
     * other value gives false.
     */
    public final Bundle createPostBundle(MuvSearchItem post) {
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
        MuvTagPostsViewModel viewModel = new androidx.lifecycle.ViewModelProvider(this).get(MuvTagPostsViewModel.class);
        MuvPostSavedDao dao = (MuvPostSavedDao) viewModel.repository.database.muvPostSavedDao();
        // Saved rows are ordered newest first by timestamp, like the recent list, whereas the
        // search list sorts ascending.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM muv_post_saved ORDER BY timestamp DESC", 0);
        MuvPostSavedFactory factory = new MuvPostSavedFactory(dao, query);
        // Uses 30 and 90, so the fourth value is three times the first, as in the search fragment.
        PagedList.Config config = new PagedList.Config(30, 5, true, 90, Integer.MAX_VALUE);
        Executor executor = viewModel.executors.diskIo;
        // No boundary callback is set on the builder, so reaching the end of this list
        // triggers no extra loading from this code.
        LiveData pagedList = new LivePagedListBuilder(factory, config).setFetchExecutor(executor).build();
        // Feed the paged saved posts into the view model's list
        androidx.lifecycle.MediatorLiveData items = viewModel.items;
        // Each emitted value from pagedList is forwarded to items.h. SecondaryLoadMoreObserver is
        // then passed to items.e with H().
        items.addSource(pagedList, (androidx.lifecycle.Observer<PagedList>) items::postValue);
        viewModel.items.observe(H(), new SecondaryLoadMoreObserver(this));
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        F = true;
        // Without saved state, a recyclerView or a layout manager, the restore step is skipped.
        if (savedInstanceState != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable listRecyclerViewState = savedInstanceState.getParcelable("parcelable.recycler.layout");
            recyclerView.getLayoutManager().A0(listRecyclerViewState);
        }
    }

    @Override
    public void o0(Bundle outState) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            // The key must match the one read in s0, or the stored Parcelable is never restored.
            outState.putParcelable("parcelable.recycler.layout", recyclerView.getLayoutManager().B0());
        }
    }

    /** A tapped row: opens the post by its kind (MuvPostRouter). */
    @Override
    public void openPost(int position) {
        MuvSearchItem post = adapter.d.a(position);
        if (post != null) {
            MuvPostRouter.open(this, createPostBundle(post));
        }
    }
}
