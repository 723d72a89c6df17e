/*
 * Shows rows of the muv_post_saved table in a grid, newest timestamp first, and works the same way
 * as RecentPostsFragment apart from its DAO, view model and observer. X inflates the shared layout
 * and creates the adapter. N builds a paged LiveData from a query through MuvPostSavedFactory and
 * feeds it into MuvTagPostsViewModel.items, which is then passed to items.e with
 * SecondaryLoadMoreObserver. r0 connects the grid to the adapter and the empty view. o0 and s0
 * pass the layout manager's Parcelable through the instance-state Bundle.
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

import app.main.core.data.local.room.dao.MuvPostRecentDao;
import app.main.core.data.local.room.dao.MuvPostRecentFactory;
import app.main.core.data.model.post.muv.MuvPostCategory;
import app.share.ui.PremiumAwareFragment;
import app.muv.viewmodel.MuvFeedViewModel;
import app.main.core.ui.widget.adapter.muv.RecentPostsAdapter;

import com.garlarex.R;
import com.garlarex.app.ui.view.AutoFitGridRecyclerView;

import java.util.concurrent.Executor;

public class RecentPostsFragment extends PremiumAwareFragment implements RecentPostsAdapter.PostClickListener {

    public AutoFitGridRecyclerView recyclerView;
    public View emptyView;
    /**
     * Created in X with l() and this fragment as the click listener. r0 attaches it, so X must run
     * before r0, or the recyclerView calls there throw NullPointerException.
     */
    public RecentPostsAdapter adapter;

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
        // A missing empty_icon view is tolerated: the drawable is set only when the lookup finds
        // the view.
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(AppCompatResources.getDrawable(x0(), R.drawable.ic_muv_outline_96dp));
        }

        adapter = new RecentPostsAdapter(l(), this);
        return view;
    }

    /**
     * Copies each field of the post into a new Bundle under fixed key strings, so whatever reads
     * it must use the same names. The int iframe becomes a boolean that is true only for exactly
     * 1; for example, an iframe of 2 gives is_iframe false.
     */
    public final Bundle createPostBundle(MuvPostCategory post) {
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
        MuvFeedViewModel viewModel = new androidx.lifecycle.ViewModelProvider(this).get(MuvFeedViewModel.class);
        MuvPostRecentDao dao = (MuvPostRecentDao) viewModel.repository.database.muvPostRecentDao();
        // DESC puts the most recent timestamp at the top of the grid.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM muv_post_recent ORDER BY timestamp DESC", 0);
        MuvPostRecentFactory factory = new MuvPostRecentFactory(dao, query);
        // The sizes are fixed here: 30 first and 90 fourth, which is three times 30.
        // PostSearchFragment uses the same ratio with pageSize and pageSize * 3.
        PagedList.Config config = new PagedList.Config(30, 5, true, 90, Integer.MAX_VALUE);
        Executor executor = viewModel.executors.diskIo;
        // The disk IO executor is the fetch executor. No boundary callback is set, where the
        // search list sets its boundary callback, so no boundary callback is attached here.
        LiveData pagedList = new LivePagedListBuilder(factory, config).setFetchExecutor(executor).build();
        // Feed the paged recent posts into the view model's list
        androidx.lifecycle.MediatorLiveData items = viewModel.items;
        // Each value that pagedList emits is handed to items.h, so items carries the paged list
        // built above.
        items.addSource(pagedList, (androidx.lifecycle.Observer<PagedList>) items::postValue);
        viewModel.items.observe(H(), new RelatedLoadMoreObserver(this));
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
        // Restoring needs saved state and a recyclerView that has a layout manager; otherwise the
        // stored Parcelable is ignored.
        if (savedInstanceState != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable listRecyclerViewState = savedInstanceState.getParcelable("parcelable.recycler.layout");
            recyclerView.getLayoutManager().A0(listRecyclerViewState);
        }
    }

    @Override
    public void o0(Bundle outState) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            // Stores the Parcelable from B0 under the same key that s0 reads, so the two strings
            // must stay equal.
            outState.putParcelable("parcelable.recycler.layout", recyclerView.getLayoutManager().B0());
        }
    }

    /** A tapped row: opens the post by its kind (MuvPostRouter). */
    @Override
    public void openPost(int position) {
        MuvPostCategory post = adapter.d.a(position);
        if (post != null) {
            MuvPostRouter.open(this, createPostBundle(post));
        }
    }
}
