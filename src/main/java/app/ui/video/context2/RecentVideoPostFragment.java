/*
 * Shows video posts from the video_post_recent table as a paged list in a RecyclerView, with an
 * empty view for when there are none. The setup callback asks the DAO for a data source factory
 * over a raw query. It wraps that factory in paged LiveData, links it into the view model's
 * pagedList and attaches RecentPostsObserver. The inflating method finds the recycler and empty
 * view and creates the adapter; the view-setup method attaches them, so inflation must run first.
 * The layout manager's state is saved under a bundle key and handed back on restore. postToBundle
 * flattens one post into a Bundle.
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

import app.ads.db.dao.RecentVideoDao;
import app.ads.db.dao.RecentVideoDataSourceFactory;
import app.ads.model.post.SavedPostEntity;
import app.config.video.adapter.RecentVideoAdapter;
import app.share.ui.PremiumAwareFragment;
import app.video.post.viewmodel.VideoListViewModel;

import com.garlarex.R;
import com.garlarex.app.ui.view.RecyclerEmptyErrorView;

import java.util.Objects;
import java.util.concurrent.Executor;

public class RecentVideoPostFragment extends PremiumAwareFragment implements RecentVideoAdapter.Listener {
    public RecentVideoAdapter adapter;
    public RecyclerEmptyErrorView recyclerView;
    public View emptyView;

    // androidx.fragment.app.Fragment
    @Override
    public void N(final Bundle bundle) {
        F = true;

        final VideoListViewModel vm = new androidx.lifecycle.ViewModelProvider(this).get(VideoListViewModel.class);

        RecentVideoDao recentVideoDao = (RecentVideoDao) vm.repository.database.recentVideoDao();

        // Fails at once with NullPointerException if the database gives no DAO, before any query
        // or factory exists.
        Objects.requireNonNull(recentVideoDao);

        // Ordering by timestamp DESC puts the rows with the newest timestamp at the top of the
        // list.
        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM video_post_recent ORDER BY timestamp DESC", 0);

        RecentVideoDataSourceFactory dataSourceFactory = new RecentVideoDataSourceFactory(recentVideoDao, sqLiteQuery);

        PagedList.Config config = new PagedList.Config(30, 5, true, 90, Integer.MAX_VALUE);

        Executor backgroundExecutor = vm.executors.backgroundExecutor;

        // paged list built on the background executor, delivered on the main thread
        LiveData pagedList = new LivePagedListBuilder(dataSourceFactory, config).setFetchExecutor(backgroundExecutor).build();

        // Links the freshly built paged LiveData to the view model's pagedList through
        // pagedList::h. The observer registered next reads pagedList, never the local LiveData.
        vm.pagedList.addSource(pagedList, (androidx.lifecycle.Observer<PagedList>) vm.pagedList::postValue);

        vm.pagedList.observe(H(), new ListObserver(this));
    }

    // androidx.fragment.app.Fragment
    @Override
    public void r0(View view, Bundle bundle) {
        // The adapter and recyclerView come from the inflating method. If that has not run they
        // are null, and the calls below would throw.
        RecentVideoAdapter adapter = this.adapter;

        recyclerView.setLayoutManager(new LinearLayoutManager(l()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(adapter);
        // The empty view found at inflation is handed to the recycler for it to manage.
        recyclerView.setEmptyView(emptyView);
    }

    // androidx.fragment.app.Fragment
    @Override
    public void s0(Bundle savedInstanceState) {
        F = true;

        // Restores only when a saved bundle exists and the recycler already has a layout manager.
        // A first launch passes null and skips the restore.
        if (savedInstanceState != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable savedRecyclerLayoutState = savedInstanceState.getParcelable("parcelable.recycler.layout");

            // Hands the parcelable stored by the saving method under the same key back to the
            // layout manager.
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
     * Copies every post field into a Bundle under fixed keys. The integer isIframe becomes a
     * boolean that is true only for 1, so 0 and 2 both give false.
     */
    public final Bundle postToBundle(SavedPostEntity post) {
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
        // Inflates the search layout; only the recycler, the empty view and the empty icon are
        // looked up from it.
        View inflate = layoutInflater.inflate(R.layout.fragment_video_post_search, viewGroup, false);

        recyclerView = inflate.findViewById(R.id.rvVideoList);
        emptyView = inflate.findViewById(R.id.empty_view);

        ImageView imageView = inflate.findViewById(R.id.empty_icon);
        // The icon is optional here: if the layout lacks empty_icon, no drawable is set.
        if (imageView != null) {
            imageView.setImageDrawable(AppCompatResources.getDrawable(x0(), R.drawable.ic_television_play_24dp));
        }

        // Created here but attached only in the view-setup method, which reads this field.
        this.adapter = new RecentVideoAdapter(l(), this);

        return inflate;
    }

    // androidx.fragment.app.Fragment
    @Override
    public void o0(Bundle bundle) {
        // If the view or layout manager is gone nothing is saved, and the restore step then
        // receives null for the key.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable recyclerLayoutState = recyclerView.getLayoutManager().B0();

            bundle.putParcelable("parcelable.recycler.layout", recyclerLayoutState);
        }
    }

    /** A tapped row opens its post. */
    @Override
    public void openPost(int position) {
        SavedPostEntity post = adapter.d.a(position);
        if (post != null && l() != null) {
            VideoPostOpener.open(this, postToBundle(post));
        }
    }
}
