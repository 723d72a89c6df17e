/*
 * Pages the stored related posts for one post and queues network work to fetch more. Callers set
 * postId and postTags, which each query and work request reads at the moment it is called.
 * startRefresh resets the page number and the stored related posts, and enqueueRefresh queues its
 * work on the same executor after that reset. Every work id is kept in workIds so cancelWork can
 * cancel it.
 */
package app.mub.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.garlarex.app.MyApplication;
import com.garlarex.app.service.wordpress.mub.MubPostRelatedWorker;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.AppConfig;
import app.config.AppExecutors;
import app.ads.AppDatabase2;
import app.news.core.data.local.db.dao.MubPostRelatedDbImpl;
import app.news.core.data.local.db.dao.RelatedPostDataSource;
import com.main.app.common.model.wp.db.CachedPost;
import com.garlarex.app.utils.PrefsHelper;

public class RelatedPostsViewModel extends AndroidViewModel {

    public final AppDatabase2 repository;
    public final MediatorLiveData<PagedList<CachedPost>> pagedPosts;
    public final WorkManager workManager;
    public final AppExecutors executors;
    /**
     * Defaults to 0 until set, so queries or work made before setting it use post id 0.
     */
    public int postId;
    public String postTags;
    /** The work this view model queued, which cancelWork cancels. */
    public final List<UUID> workIds = new CopyOnWriteArrayList<>();

    public RelatedPostsViewModel(Application application) {
        super(application);
        workManager = WorkManager.getInstance(application.getApplicationContext());
        executors = new AppExecutors();
        repository = ((MyApplication) application).getRepository();
        pagedPosts = new MediatorLiveData<>();
        pagedPosts.setValue(null);
    }

    /**
     * Synchronized only against other startRefresh calls on this instance. The page number is
     * written at once, while the reset runs later on the io executor.
     */
    public synchronized void startRefresh() {
        PrefsHelper.setMubRelatedPageNumber(getApplication().getApplicationContext(), 1);
        executors.ioExecutor.execute(repository::resetRelatedPosts);
    }

    /** Cancels the related work that this view model queued; another screen's work goes on. */
    public void cancelWork() {
        // Ids are never removed from the list, so each call also cancels ids of work that has
        // already finished or been cancelled.
        for (UUID id : workIds) {
            workManager.cancelWorkById(id);
        }
    }

    public void enqueueLoadMore() {
        Context context = getApplication().getApplicationContext();

        // create input data
        Data inputData = new Data.Builder()
                .putInt("post_id", this.postId)
                .putString("is_post_tags", this.postTags)
                .putBoolean("is_load_more", true)
                .build();

        // create worker request
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MubPostRelatedWorker.class);
        // A fixed unique name with REPLACE means a new load-more cancels and replaces any earlier
        // one still pending or running, whichever instance of this view model queued it.
        OneTimeWorkRequest workRequest = builder
                .setInputData(inputData)
                .addTag("related_mub_post_load_more_work")
                .build();
        // The id is recorded before enqueueing, so cancelWork covers this request from the moment
        // it is built.
        workIds.add(workRequest.getId());

        // enqueue the work request
        WorkManager.getInstance(context).beginUniqueWork("name_related_mub_post_load_more_work", ExistingWorkPolicy.REPLACE, workRequest).enqueue();
    }

    public void loadPagedPosts() {
        int pageSize = AppConfig.getApiWpRelatedPerPage();
        // Prefetch equals the page size. With 10 per page, the first load asks for 30 rows, and
        // the next page starts loading once the reader is within 10 items of the end.
        int prefetchDistance = AppConfig.getApiWpRelatedPerPage();
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }

        // initialize the paged list parameters
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setPrefetchDistance(prefetchDistance)
                .setEnablePlaceholders(true)
                .setInitialLoadSizeHint(pageSize * 3)
                .setMaxSize(Integer.MAX_VALUE)
                .build();

        // stored related posts, leaving out the current post
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mub_post_related WHERE postId NOT IN (SELECT postId FROM mub_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC",
                1);
        // The subquery returns only rows whose postId equals the bound id, so NOT IN drops exactly
        // the current post and keeps every other stored related post.
        query.bindLong(1, this.postId);
        RelatedPostDataSource dataSourceFactory = new RelatedPostDataSource(
                (MubPostRelatedDbImpl) repository.database.mubPostRelatedDb(), query);
        RelatedPostsBoundaryCallback boundaryCallback = new RelatedPostsBoundaryCallback(this);

        LiveData<PagedList<CachedPost>> livePagedList = new LivePagedListBuilder<>(dataSourceFactory, config)
                .setFetchExecutor(this.executors.ioExecutor)
                .setBoundaryCallback(boundaryCallback)
                .build();
        // Each emitted list is forwarded with postValue, and calling this again attaches another
        // live list beside the earlier one.
        this.pagedPosts.addSource(livePagedList, this.pagedPosts::postValue);
    }

    public void enqueueRefresh() {
        Context context = getApplication().getApplicationContext();

        // create input data
        Data inputData = new Data.Builder()
                .putInt("post_id", this.postId)
                .putString("is_post_tags", this.postTags)
                .putBoolean("is_load_more", false)
                .build();

        // create worker request
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MubPostRelatedWorker.class);
        // Like load-more, the refresh uses a fixed name with REPLACE, so a newer refresh
        // supersedes one that has not finished.
        OneTimeWorkRequest workRequest = builder
                .setInputData(inputData)
                .addTag("related_mub_post_refresh_work")
                .build();
        workIds.add(workRequest.getId());

        // enqueue the work request behind startRefresh()'s reset on the same single-thread
        // executor, so the reset runs before this work saves its rows
        executors.ioExecutor.execute(() -> WorkManager.getInstance(context).beginUniqueWork("name_related_mub_post_refresh_work", ExistingWorkPolicy.REPLACE, workRequest).enqueue());
    }
}
