/*
 * Backs the related-posts list for one post. postId and postTags must be set before
 * loadPagedPosts, refreshPosts or loadMore, since each reads them at call time. loadPagedPosts
 * wires a Room paged query over the related table, excluding the current post, to the UI list,
 * with RelatedPostsBoundaryCallback attached for list edges. refreshAll resets the related page
 * number and clears the table on the disk executor. refreshPosts and loadMore queue worker runs
 * that differ in is_load_more, and both use REPLACE, so a newer request supersedes a pending one
 * of the same name.
 */
package app.muv.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.config.AppConfig;
import app.config.AppExecutors;
import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;
import com.garlarex.app.ads.local.room.dao.RelatedPostDaoImpl;
import com.garlarex.app.ads.local.room.dao.RelatedPostDataSource;
import com.garlarex.app.model.muv.MuvPostItem;
import com.garlarex.app.service.wordpress.muv.MuvPostRelatedWorker;
import com.garlarex.app.utils.PrefsHelper;

public class RelatedPostsViewModel extends AndroidViewModel {
    // Background executors
    public final AppExecutors executors;

    // Database
    public final AppDatabase2 repository;

    // Util object
    public final WorkManager workManager;

    // UI list
    public final MediatorLiveData<PagedList<MuvPostItem>> relatedPosts;

    // Post params
    public int postId;
    /**
     * Sent to the worker under the key "is_post_tags".
     */
    public String postTags;

    // Constructor
    public RelatedPostsViewModel(Application app) {
        super(app);
        workManager = WorkManager.getInstance(app.getApplicationContext());
        executors = new AppExecutors();
        repository = ((MyApplication) app).getDatabase();

        // Init UI on start up
        relatedPosts = new MediatorLiveData<>();
        relatedPosts.setValue(null);
    }

    /**
     * Build the paged list of related posts and attach it to the UI list.
     */
    public void loadPagedPosts() {
        // Page size and prefetch distance come from the same config value. A value of 10, for
        // example, gives pages of 10, an initial load of 30, and prefetching when within 10 items
        // of either loaded edge.
        int preFetchDistance = AppConfig.getApiWpRelatedPerPage();
        int pageSize = AppConfig.getApiWpRelatedPerPage();

        // Checked before any query is acquired, so a non-positive config fails before a list is
        // built.
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }

        // Build data source, build page list config, and request page list
        RelatedPostDaoImpl postDao = (RelatedPostDaoImpl) repository.database.getRelatedPostDao();
        // The subquery returns only rows whose postId equals the bound one, so the filter drops
        // the current post. The rest are ordered by ascending timestamp, then newest date first.
        // The final 1 is the number of placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM muv_post_related WHERE postId NOT IN (SELECT postId FROM muv_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC",
                1);
        // If postId was never set, its Java default of 0 is bound.
        query.bindLong(1, postId);
        DataSource.Factory<Integer, MuvPostItem> factory =
                new RelatedPostDataSource(postDao, query);

        if (preFetchDistance < 0) {
            preFetchDistance = pageSize;
        }

        // Placeholders with an unlimited max size keep every loaded item and reserve slots for
        // items not yet loaded, so the list size follows the query's row count.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setInitialLoadSizeHint(pageSize * 3)
                .setPrefetchDistance(preFetchDistance)
                .setEnablePlaceholders(true)
                .setMaxSize(Integer.MAX_VALUE)
                .build();

        // Pages are fetched on the disk executor, and the boundary callback gets this view model
        // so it can request refreshes or more pages.
        LiveData<PagedList<MuvPostItem>> liveData =
                new LivePagedListBuilder<>(factory, config)
                        .setFetchExecutor(executors.diskIO)
                        .setBoundaryCallback(new RelatedPostsBoundaryCallback(this))
                        .build();

        // postValue lets emissions come from any thread. Each call builds a new LiveData and adds
        // it as another source, and every source posts into the same list.
        relatedPosts.addSource(liveData, relatedPosts::postValue);
    }

    public void refreshPosts() {
        // is_load_more false requests a first-page fetch. The worker receives postId and postTags
        // as they are at this moment.
        OneTimeWorkRequest sendMuvMessagesWorkRequest =
                new OneTimeWorkRequest.Builder(MuvPostRelatedWorker.class)
                        .setInputData(new Data.Builder()
                                .putInt("post_id", postId)
                                .putString("is_post_tags", postTags)
                                .putBoolean("is_load_more", false)
                                .build())
                        .addTag("related_muv_post_refresh_work")
                        .build();
        // Queued behind refreshAll()'s clear on the same single-thread executor, so the clear runs
        // before this work saves its rows.
        executors.diskIO.execute(() -> WorkManager.getInstance(this.getApplication().getApplicationContext())
                .beginUniqueWork("name_related_muv_post_refresh_work",
                        ExistingWorkPolicy.REPLACE,
                        sendMuvMessagesWorkRequest)
                .enqueue());
    }

    /**
     * The related page number is set back to 1 before the background clear is dispatched.
     */
    public synchronized void refreshAll() {
        // Reset the page number, then clear the related posts in the background
        PrefsHelper.setMuvRelatedPageNumber(getApplication().getApplicationContext(), 1);
        // Only the clear goes to the disk executor; the preference write above runs on the
        // caller's thread.
        executors.diskIO.execute(() -> repository.refreshRelatedPosts());
    }

    /**
     * Same input as refreshPosts, but with is_load_more true and its own unique name. It is
     * enqueued directly from the calling thread, so it is not ordered behind refreshAll's clear.
     */
    public void loadMore() {
        OneTimeWorkRequest sendMuvMessagesWorkRequest =
                new OneTimeWorkRequest.Builder(MuvPostRelatedWorker.class)
                        .setInputData(new Data.Builder()
                                .putInt("post_id", postId)
                                .putString("is_post_tags", postTags)
                                .putBoolean("is_load_more", true)
                                .build())
                        .addTag("related_muv_post_load_more_work")
                        .build();
        WorkManager.getInstance(this.getApplication().getApplicationContext())
                .beginUniqueWork("name_related_muv_post_load_more_work",
                        ExistingWorkPolicy.REPLACE,
                        sendMuvMessagesWorkRequest)
                .enqueue();
    }
}
