/*
 * Shows one module's stored posts as a live paged list and fetches more from the network when the
 * list runs out. loadPagedPosts builds the list from a Room query filtered by module id and
 * attaches a ModuleSyncObserver, whose callbacks call enqueueRefresh or enqueueLoadMore. Both
 * methods pass the bundle's module and category values to the same sync worker. Both also check
 * and set a per-module syncing flag in preferences, which blocks a new request while the module is
 * flagged.
 */
package app.mub.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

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
import com.garlarex.app.service.wordpress.mub.MubPostSyncWorker;

import androidx.lifecycle.MediatorLiveData;

import app.config.AppConfig;
import app.config.AppExecutors;
import app.ads.AppDatabase2;
import app.news.core.data.local.db.dao.MubPostDao;
import app.news.core.data.local.db.dao.MubPostDataSource;
import com.main.app.data.local.entity.posts.MubPost;
import com.garlarex.app.utils.PrefsHelper;

public class ModuleSyncViewModel extends AndroidViewModel {

    public final MediatorLiveData<PagedList<MubPost>> pagedPosts;
    public final AppDatabase2 repository;
    public final WorkManager workManager;
    public final AppExecutors executors;

    public ModuleSyncViewModel(Application application) {
        super(application);
        executors = new AppExecutors();
        workManager = WorkManager.getInstance(application.getApplicationContext());
        repository = ((MyApplication) application).getRepository();
        pagedPosts = new MediatorLiveData<>();
        pagedPosts.setValue(null);
    }


    public void enqueueLoadMore(Bundle args) {
        Context context = getApplication().getApplicationContext();
        int moduleId = args.getInt("module_id");
        // If the module is already flagged as syncing, no request is built. A missing "module_id"
        // key reads as 0, so all such bundles share module 0's flag.
        if (PrefsHelper.isMubSyncing(context, moduleId)) {
            return;
        }

        // mark the module as syncing
        PrefsHelper.setMubSyncing(context, moduleId, true);

        // create input data
        Data inputData = new Data.Builder()
                .putInt("module_id", args.getInt("module_id"))
                .putString("cat_id", args.getString("cat_id"))
                .putString("cat_id_exclude", args.getString("cat_id_exclude"))
                .putBoolean("is_load_more", true)
                .build();

        // create worker request
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MubPostSyncWorker.class);
        // The unique name is per module and uses KEEP. For module 7 it is
        // "name_mub_load_more_work7", and a new request is dropped while one under that name is
        // still pending or running.
        OneTimeWorkRequest workRequest = builder
                .setInputData(inputData)
                .addTag("mub_load_more_work" + moduleId)
                .build();

        // enqueue the work request
        WorkManager.getInstance(context).beginUniqueWork("name_mub_load_more_work" + moduleId, ExistingWorkPolicy.KEEP, workRequest).enqueue();
    }

    public void loadPagedPosts(Bundle args) {
        // The configured page size drives the config below. With 20 per page the first load asks
        // for 60 rows and later loads ask for 20 at a time, and the unbounded max size means
        // loaded pages are never dropped.
        int pageSize = AppConfig.getApiWpMubPerPage();
        // Paging starts loading the next page once the reader is within 5 items of the end of what
        // is loaded.
        int prefetchDistance = 5;
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }

        int moduleId = args.getInt("module_id");

        // initialize the paged list parameters
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setPrefetchDistance(prefetchDistance)
                .setEnablePlaceholders(true)
                .setInitialLoadSizeHint(pageSize * 3)
                .setMaxSize(Integer.MAX_VALUE)
                .build();

        // posts of this module
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT mub_post.* FROM mub_post LEFT JOIN mub_module ON (mub_post.mub_module_id = mub_module.id) WHERE (mub_post.mub_module_id = ?) ORDER BY mub_post.timestamp ASC, mub_post.date DESC",
                1);
        // The query has one argument slot, filled here with the module id, so only that module's
        // posts are paged. They come oldest timestamp first and, for equal timestamps, newest date
        // first.
        query.bindLong(1, moduleId);
        MubPostDataSource dataSourceFactory = new MubPostDataSource(
                (MubPostDao) repository.database.mubPostDao(), query);
        ModuleSyncObserver boundaryCallback = new ModuleSyncObserver(this, args);

        LiveData<PagedList<MubPost>> livePagedList = new LivePagedListBuilder<>(dataSourceFactory, config)
                .setFetchExecutor(this.executors.ioExecutor)
                .setBoundaryCallback(boundaryCallback)
                .build();
        // Each list the builder emits is forwarded with postValue. Every call to this method
        // attaches another live list, and lists from earlier calls stay attached.
        this.pagedPosts.addSource(livePagedList, this.pagedPosts::postValue);
    }

    public void enqueueRefresh(Bundle args) {
        Context context = getApplication().getApplicationContext();
        int moduleId = args.getInt("module_id");
        int syncInterval = PrefsHelper.getMubPageNumber(context, moduleId);
        // A refresh runs only when the module is not flagged as syncing and its stored page number
        // is exactly 1. Once paging has moved to page 2 or beyond, an empty list queues nothing.
        if (PrefsHelper.isMubSyncing(context, moduleId) || syncInterval != 1) {
            return;
        }

        // mark the module as syncing
        PrefsHelper.setMubSyncing(context, moduleId, true);

        // create input data
        Data inputData = new Data.Builder()
                .putInt("module_id", args.getInt("module_id"))
                .putString("cat_id", args.getString("cat_id"))
                .putString("cat_id_exclude", args.getString("cat_id_exclude"))
                .putBoolean("is_load_more", false)
                .build();

        // create worker request
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MubPostSyncWorker.class);
        // Refresh has its own tag and unique name, e.g. "name_mub_refresh_work7" for module 7,
        // with KEEP, so a pending refresh for that module turns a new one into a no-op.
        OneTimeWorkRequest workRequest = builder
                .setInputData(inputData)
                .addTag("mub_post_refresh_work" + moduleId)
                .build();

        // enqueue the work request
        WorkManager.getInstance(context).beginUniqueWork("name_mub_refresh_work" + moduleId, ExistingWorkPolicy.KEEP, workRequest).enqueue();
    }
}
