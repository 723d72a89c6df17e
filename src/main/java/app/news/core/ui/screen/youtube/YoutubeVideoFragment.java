/*
 * A YouTube tab of the Video screen: the videos of one channel or playlist (the youtube_video rows
 * of the tab's kind), newest first. YoutubeKindVideoWorker fetches the first page when the list is
 * empty, on a swipe and on retry, and the next page when the list reaches its end while the API
 * has one; the swipe spinner, the error view and the load-more bar follow that work. A tap plays
 * the video on the YouTube iframe screen.
 */
package app.news.core.ui.screen.youtube;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.garlarex.R;
import com.garlarex.app.MyApplication;
import com.garlarex.app.service.youtube.YoutubeKindVideoWorker;
import com.garlarex.app.ui.activities.wordpress.video.YoutubeIFrameActivity;
import com.garlarex.app.ui.view.RecyclerEmptyErrorView;
import com.garlarex.app.utils.PrefsHelper;
import com.main.app.util.HttpClientFactory;

import app.base.core.data.dao.youtube.YoutubeVideoDao;
import app.base.core.data.entity.youtube.YoutubeVideoEntity;
import app.config.video.adapter.VideoRowAdapter;

import java.util.List;

/**
 * Acts as both the swipe listener and the adapter's listener, so taps on rows arrive in openPost.
 */
public class YoutubeVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VideoRowAdapter.Listener {
    /**
     * Filters the youtube_video rows, becomes part of the work tags and names, and keys the
     * next-page token. It stays 0 when no arguments were given.
     */
    public int kindId;
    public String uniqueId;
    public boolean isChannel;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerEmptyErrorView listView;
    public ProgressBar loadMoreBar;
    public View errorView;
    /**
     * Created in onCreateView; openPost reads tapped items back from it by position.
     */
    public VideosAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            kindId = args.getInt("kind_id");
            uniqueId = args.getString("unique_id");
            // is_channel is stored as an int. A missing key reads as 1, so the tab counts as a
            // channel; any other stored value makes it false.
            isChannel = args.getInt("is_channel", 1) == 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_list, container, false);
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout_video);
        listView = root.findViewById(R.id.video_list);
        loadMoreBar = root.findViewById(R.id.loadMoreBar);
        errorView = root.findViewById(R.id.error_view);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Retry takes the same path as a swipe, which is a first-page fetch.
        root.findViewById(R.id.retry_btn).setOnClickListener(v -> onRefresh());
        adapter = new VideosAdapter(requireActivity(), this);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        listView.setEmptyView(root.findViewById(R.id.empty_view));
        listView.setErrorView(errorView);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Runs when scrolling stops and the list cannot move further down. While the bar
                // is visible, a load-more is already running, so no second one is asked for.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                        && loadMoreBar.getVisibility() != View.VISIBLE) {
                    loadMore();
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        YoutubeVideoDao dao = ((MyApplication) requireContext().getApplicationContext()).getDatabase().database.youtubeVideoDao();
        // Acquired once with one argument slot bound to kindId; every DataSource the factory
        // creates reuses this same query.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM youtube_video WHERE kind_id = ? ORDER BY dateMillis DESC", 1);
        query.bindLong(1, kindId);
        DataSource.Factory<Integer, YoutubeVideoEntity> factory = new DataSource.Factory<Integer, YoutubeVideoEntity>() {
            // Paging calls create() again each time the previous source is invalidated, and that
            // is how a fresh list reaches submitList.
            @Override
            public DataSource<Integer, YoutubeVideoEntity> create() {
                return dao.pagedSource(query, "youtube_video");
            }
        };
        // Arguments in order: page size 20, prefetch 5 items before the edge, placeholders on, an
        // initial load of 20, and no cap on the items kept.
        new LivePagedListBuilder<>(factory, new PagedList.Config(20, 5, true, 20, Integer.MAX_VALUE))
                .setBoundaryCallback(new PagedList.BoundaryCallback<YoutubeVideoEntity>() {
                    @Override
                    public void onZeroItemsLoaded() {
                        // An empty table for this kind starts a first-page fetch, the same as a
                        // swipe.
                        fetch(false);
                    }

                    @Override
                    public void onItemAtEndLoaded(YoutubeVideoEntity itemAtEnd) {
                        // Reaching the last loaded row asks for the next API page. loadMore does
                        // nothing without a token or a network.
                        loadMore();
                    }
                })
                .build().observe(getViewLifecycleOwner(), adapter::submitList);
        WorkManager workManager = WorkManager.getInstance(requireContext());
        // The refresh work drives the spinner and the error view; only the first WorkInfo listed
        // for the tag is read.
        workManager.getWorkInfosByTagLiveData(tag(false)).observe(getViewLifecycleOwner(), this::showRefreshState);
        workManager.getWorkInfosByTagLiveData(tag(true)).observe(getViewLifecycleOwner(), infos -> {
            if (infos != null && !infos.isEmpty()) {
                // The bar shows while that work is enqueued, blocked or running, and hides once it
                // succeeds, fails or is cancelled.
                loadMoreBar.setVisibility(infos.get(0).getState().isFinished() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onRefresh() {
        fetch(false);
    }

    /** Asks for the next page, when the last fetch left a token for one. */
    public final void loadMore() {
        // An empty or missing token ends paging for this kind. isAdded comes first because
        // requireContext throws when the fragment is detached.
        if (isAdded() && !TextUtils.isEmpty(PrefsHelper.getNextPageToken(requireContext(), kindId))
                && HttpClientFactory.isNetworkAvailable(requireContext())) {
            fetch(true);
        }
    }

    public final void fetch(boolean isLoadMore) {
        // Scroll and paging callbacks can arrive after detachment, when requireContext would
        // throw.
        if (!isAdded()) {
            return;
        }
        Data input = new Data.Builder().putInt("id", kindId).putString("unique_id", uniqueId)
                .putBoolean("is_channel", isChannel).putBoolean("is_load_more", isLoadMore).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(YoutubeKindVideoWorker.class)
                .setInputData(input).addTag(tag(isLoadMore)).build();
        // A unique name plus KEEP drops a new request while one of the same name is still pending
        // or running, so repeated swipes start at most one fetch. For example, a load-more for
        // kind 7 is named "name_youtube_load_more_work7".
        WorkManager.getInstance(requireContext()).enqueueUniqueWork("name_" + tag(isLoadMore), ExistingWorkPolicy.KEEP, request);
    }

    private String tag(boolean isLoadMore) {
        // For kind 7 this gives "youtube_refresh_work7" or "youtube_load_more_work7", which keeps
        // each tab's work and observers apart.
        return (isLoadMore ? "youtube_load_more_work" : "youtube_refresh_work") + kindId;
    }

    private void showRefreshState(List<WorkInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        WorkInfo.State state = infos.get(0).getState();
        // The spinner stays on until the work reaches a finished state: succeeded, failed or
        // cancelled.
        swipeRefreshLayout.setRefreshing(!state.isFinished());
        // Success and cancellation both just re-check the empty view; only a failure shows the
        // error view.
        if (state != WorkInfo.State.FAILED) {
            listView.checkIfEmpty();
            return;
        }
        // The flag must be set before updateErrorView so that the error view is shown. The message
        // reflects network availability at this moment.
        listView.isError = true;
        listView.updateErrorView();
        ((TextView) errorView.findViewById(R.id.error_msg)).setText(HttpClientFactory.isNetworkAvailable(requireContext())
                ? R.string.error : R.string.error_msg_not_network_connection);
    }

    @Override
    public void openPost(int position) {
        YoutubeVideoEntity video = adapter.d.a(position);
        // A null entry or a detached fragment ends the tap without opening anything.
        if (video == null || getActivity() == null) {
            return;
        }
        Bundle post = new Bundle();
        // Negative ids keep the videos apart from the WordPress posts in recently watched.
        post.putInt("post_id", -video.id);
        post.putString("title", video.title);
        post.putString("date", video.date);
        post.putLong("date_millis", video.dateMillis);
        post.putString("thumb", video.thumbUrl);
        // Both thumbnail keys get the same address because the entity stores only one.
        post.putString("thumbFull", video.thumbUrl);
        // format "video" together with is_iframe true is the pair PostScreens routes to an iframe
        // screen, so this bundle matches what a resolved link would carry.
        post.putString("format", "video");
        post.putBoolean("is_iframe", true);
        // The embed address is what the iframe player loads; url holds the regular watch page for
        // the same video id.
        post.putString("videoUrl", "https://www.youtube.com/embed/" + video.videoId);
        post.putString("url", "https://www.youtube.com/watch?v=" + video.videoId);
        startActivity(new Intent(getActivity(), YoutubeIFrameActivity.class).putExtra("i_bundle", post));
    }

    /** The videos of the tab: title, then channel, length and views under it. */
    public static class VideosAdapter extends VideoRowAdapter<YoutubeVideoEntity> {
        public VideosAdapter(Activity activity, Listener listener) {
            super(activity, listener);
        }

        @Override
        protected void bind(Holder holder, YoutubeVideoEntity video) {
            // With placeholders enabled, a row can be bound before its item loads; it is then
            // bound blank rather than skipped.
            if (video == null) {
                holder.bind(activity, null, null, null);
                return;
            }
            // Channel, duration and views are joined with a middle dot, for example "Channel ·
            // 4:12 · 1K".
            holder.bind(activity, video.title, TextUtils.join(" \u00b7 ", new String[]{video.channel, video.duration, video.views}), video.thumbUrl);
        }
    }
}
