/*
 * Shows video posts from the video_post_saved table, newest timestamp first, as a paged list in a
 * RecyclerView with an empty view. In the setup callback, CachedPostViewModel's saved-video DAO
 * and a raw query make a data source factory. That factory becomes paged LiveData, which is linked
 * into the view model's pagedList, and SavedPostsObserver is attached. Inflation creates the
 * recycler, empty view and adapter; the view-setup method then attaches them, so inflation must
 * come first. Scroll state is saved and restored through the layout manager under one bundle key.
 * postToBundle turns a FavoritePost into a Bundle.
 */
package app.ui.video.context2;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.room.RoomSQLiteQuery;

import app.ads.db.dao.SavedVideoDao;
import app.ads.db.dao.SavedVideoDataSourceFactory;
import app.ads.model.post.FavoritePost;
import app.config.video.adapter.SavedVideoAdapter;
import app.share.ui.PremiumAwareFragment;
import app.video.post.viewmodel.CachedPostViewModel;

import com.garlarex.R;
import com.garlarex.app.ui.view.RecyclerEmptyErrorView;

import java.util.Objects;
import java.util.concurrent.Executor;

public class SavedVideoPostFragment extends PremiumAwareFragment implements SavedVideoAdapter.Listener {
    public SavedVideoAdapter adapter;
    public RecyclerEmptyErrorView recyclerView;
    public View emptyView;

    // androidx.fragment.app.Fragment
    @Override
    public void N(final Bundle bundle) {
        F = true;

        final CachedPostViewModel vm = new androidx.lifecycle.ViewModelProvider(this).get(CachedPostViewModel.class);

        SavedVideoDao savedVideoDao = (SavedVideoDao) vm.repository.database.savedVideoDao();

        // A null DAO throws NullPointerException here, so no factory is ever built around null.
        Objects.requireNonNull(savedVideoDao);

        // Same ordering as the recent list, but over the saved table: the newest timestamp comes
        // first.
        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM video_post_saved ORDER BY timestamp DESC", 0);

        SavedVideoDataSourceFactory dataSourceFactory = new SavedVideoDataSourceFactory(savedVideoDao, sqLiteQuery);

        PagedList.Config config = new PagedList.Config(30, 5, true, 90, Integer.MAX_VALUE);

        Executor backgroundExecutor = vm.executors.backgroundExecutor;

        // paged list built on the background executor, delivered on the main thread
        LiveData pagedList = new LivePagedListBuilder(dataSourceFactory, config).setFetchExecutor(backgroundExecutor).build();

        // Links the built LiveData to vm.pagedList through pagedList::postValue. SavedPostsObserver below
        // observes pagedList, not the local value.
        vm.pagedList.addSource(pagedList, (androidx.lifecycle.Observer<PagedList>) vm.pagedList::postValue);

        vm.pagedList.observe(H(), new SavedPostsObserver(this));
    }

    // androidx.fragment.app.Fragment
    @Override
    public void r0(View view, Bundle bundle) {
        // Both adapter and recyclerView are set by the inflating method; this method relies on
        // that having run.
        SavedVideoAdapter adapter = this.adapter;

        recyclerView.setLayoutManager(new LinearLayoutManager(l()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }

    // androidx.fragment.app.Fragment
    @Override
    public void s0(Bundle savedInstanceState) {
        F = true;

        // Needs a saved bundle and a recycler with a layout manager; otherwise scroll position is
        // left as the layout manager starts it.
        if (savedInstanceState != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable savedRecyclerLayoutState = savedInstanceState.getParcelable("parcelable.recycler.layout");

            // Gives the layout manager the parcelable that the saving method stored under the same
            // key.
            recyclerView.getLayoutManager().A0(savedRecyclerLayoutState);
        }
    }

    // androidx.fragment.app.Fragment
    @Override
    public void T(Bundle bundle) {
        super.T(bundle);

        E0(true);
    }

    /**
     * Maps a FavoritePost field by field onto fixed Bundle keys. isIframe maps to true only when
     * it equals 1; every other integer gives false.
     */
    public final Bundle postToBundle(FavoritePost post) {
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
    public View X(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Shares the search layout with the other list screens; no progress bars or retry button
        // are looked up here.
        View inflate = layoutInflater.inflate(R.layout.fragment_video_post_search, viewGroup, false);

        recyclerView = inflate.findViewById(R.id.rvVideoList);
        emptyView = inflate.findViewById(R.id.empty_view);

        ImageView imageView = inflate.findViewById(R.id.empty_icon);
        // empty_icon may be absent, in which case the drawable step is skipped.
        if (imageView != null) {
            imageView.setImageDrawable(AppCompatResources.getDrawable(x0(), R.drawable.ic_television_play_24dp));
        }

        // The adapter reports item events back to this fragment as its Listener.
        this.adapter = new SavedVideoAdapter(l(), this);

        return inflate;
    }

    // androidx.fragment.app.Fragment
    @Override
    public void o0(Bundle bundle) {
        // When there is no recycler or layout manager, the key stays unset and a later restore
        // passes null.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable recyclerLayoutState = recyclerView.getLayoutManager().B0();

            bundle.putParcelable("parcelable.recycler.layout", recyclerLayoutState);
        }
    }

    /** A tapped row opens its post. */
    @Override
    public void openPost(int position) {
        FavoritePost post = adapter.d.a(position);
        if (post != null && l() != null) {
            VideoPostOpener.open(this, postToBundle(post));
        }
    }
}
