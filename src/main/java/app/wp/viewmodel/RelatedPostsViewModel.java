/*
 * Serves paged related posts for one post and schedules the background work that fills them.
 * Callers set postId and postTags first, since loadRelatedPages, loadMore and refreshRelated read
 * them at call time; until then they are 0 and null. loadRelatedPages wires a Room query into
 * relatedPages. loadMore and refreshRelated queue WpPostRelatedWorker with a load-more flag of
 * true or false. syncRelated resets the stored page number before queuing
 * repository.syncRelatedPosts.
 */
package app.wp.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.garlarex.app.MyApplication;
import com.garlarex.app.service.wordpress.WpPostRelatedWorker;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.config.AppConfig;
import app.config.AppExecutors;
import app.ads.AppDatabase2;
import com.garlarex.app.ads.dao.content.WpPostDataSource;
import news.reader.core.data.dao.wp.WpPostDataSourceImpl;
import news.reader.core.data.dao.wp.WpPostPagingSource;
import com.garlarex.app.data.entity.WpPostEntity;
import com.garlarex.app.utils.PrefsHelper;

public class RelatedPostsViewModel extends AndroidViewModel {
    public final AppExecutors appExecutors;
    public final MediatorLiveData<PagedList<WpPostEntity>> relatedPages;
    public final AppDatabase2 repository;
    public final WorkManager workManager;
    public int postId;
    public String postTags;

    public RelatedPostsViewModel(@NonNull Application application) {
        super(application);
        this.workManager = WorkManager.getInstance(application.getApplicationContext());
        this.appExecutors = new AppExecutors();
        this.repository = ((MyApplication) application).getDatabase();
        this.relatedPages = new MediatorLiveData<>();
        this.relatedPages.setValue(null);
    }

    /**
     * The related page number is set back to 1 before the clear is queued, so it is already set
     * while the clear waits to run.
     */
    public synchronized void syncRelated() {
        // Because the method is synchronized, two calls on this instance cannot interleave their
        // reset and queuing steps.
        PrefsHelper.setWpRelatedPageNumber(getApplication().getApplicationContext(), 1);
        this.appExecutors.diskIO.execute(this.repository::syncRelatedPosts);
    }

    public void loadMore() {
        Context applicationContext = getApplication().getApplicationContext();
        int i = postId;
        String str = postTags;
        HashMap hashMap = new HashMap();
        hashMap.put("post_id", i);
        hashMap.put("is_post_tags", str);
        // True marks this as a load-more request; refreshRelated sends false with otherwise
        // identical input.
        hashMap.put("is_load_more", Boolean.TRUE);
        Data workData = new Data(hashMap);
        Data.toByteArrayInternal(workData);
        OneTimeWorkRequest.Builder oneTimeWorkRequestBuilder = new OneTimeWorkRequest.Builder(WpPostRelatedWorker.class);

        oneTimeWorkRequestBuilder.setInputData(workData);
        oneTimeWorkRequestBuilder.addTag("related_wp_post_load_more_work");
        OneTimeWorkRequest oneTimeWorkRequest = oneTimeWorkRequestBuilder.build();
        WorkManager workManager = WorkManager.getInstance(applicationContext);
        // Its unique name differs from the refresh work's, so REPLACE here cancels only a pending
        // load-more and leaves a queued refresh alone.
        workManager.beginUniqueWork("name_related_wp_post_load_more_work", ExistingWorkPolicy.REPLACE, oneTimeWorkRequest).enqueue();
    }

    public void loadRelatedPages() {
        // One setting serves as both page size and prefetch distance; a value below 1 reaches the
        // IllegalArgumentException at the end before any query is built.
        int relatedPrefetchDistance = AppConfig.getApiWpRelatedPerPage();
        int relatedPageSize = AppConfig.getApiWpRelatedPerPage();
        if (relatedPageSize >= 1) {
            WpPostDataSource wpPostDataSource = this.repository.database.wpPostDataSource();
            int i = postId;
            WpPostDataSourceImpl wpPostDataSourceImpl = (WpPostDataSourceImpl) wpPostDataSource;
            Objects.requireNonNull(wpPostDataSourceImpl);
            // The subquery returns the current post's id when that post has a row, so NOT IN drops
            // only that post: with postId 42, every row except 42 is paged, lowest timestamp
            // first, with ties broken by date descending.
            RoomSQLiteQuery relatedQuery = RoomSQLiteQuery.acquire("SELECT * FROM wp_post_related WHERE postId NOT IN (SELECT postId FROM wp_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC", 1);
            // Room binds arguments from index 1, matching the single placeholder counted in
            // acquire.
            relatedQuery.bindLong(1, i);
            WpPostPagingSource wpPostPagingSource = new WpPostPagingSource(wpPostDataSourceImpl, relatedQuery);

            if (relatedPrefetchDistance < 0) {
                relatedPrefetchDistance = relatedPageSize;
            }
            PagedList.Config pagedListConfig = new PagedList.Config.Builder()
                    .setPageSize(relatedPageSize)
                    .setPrefetchDistance(relatedPrefetchDistance)
                    .setEnablePlaceholders(true)
                    .setInitialLoadSizeHint(relatedPageSize * 3)
                    .setMaxSize(Integer.MAX_VALUE)
                    .build();

            Executor fetchExecutor = this.appExecutors.diskIO;
            RelatedPostsObserver relatedPostsObserver = new RelatedPostsObserver(this);

            LiveData pagedListLiveData = new LivePagedListBuilder(wpPostPagingSource, pagedListConfig)
                    .setBoundaryCallback(relatedPostsObserver)
                    .setFetchExecutor(fetchExecutor)
                    .build();

            MediatorLiveData mediatorLiveData = this.relatedPages;
            // postValue lets the paged list arrive from any thread; each call to this method
            // builds a new LiveData and adds it as a further source of relatedPages.
            mediatorLiveData.addSource(pagedListLiveData, (Observer<PagedList>) mediatorLiveData::postValue);
            return;
        }
        throw new IllegalArgumentException("Page size must be a positive number");
    }

    public void refreshRelated() {
        Context applicationContext = getApplication().getApplicationContext();
        int i = postId;
        String str = postTags;
        HashMap hashMap = new HashMap();
        hashMap.put("post_id", i);
        hashMap.put("is_post_tags", str);
        // False sends the same input as loadMore but marks a full refresh; its own unique name
        // means REPLACE drops only an earlier queued refresh.
        hashMap.put("is_load_more", Boolean.FALSE);
        Data workData = new Data(hashMap);
        Data.toByteArrayInternal(workData);
        OneTimeWorkRequest.Builder oneTimeWorkRequestBuilder = new OneTimeWorkRequest.Builder(WpPostRelatedWorker.class);

        oneTimeWorkRequestBuilder.setInputData(workData);
        oneTimeWorkRequestBuilder.addTag("related_wp_post_refresh_work");
        OneTimeWorkRequest oneTimeWorkRequest = oneTimeWorkRequestBuilder.build();
        WorkManager workManager = WorkManager.getInstance(applicationContext);
        // Queued behind syncRelated()'s clear on the same single-thread executor, so the clear
        // runs before this work saves its rows.
        this.appExecutors.diskIO.execute(() -> workManager.beginUniqueWork("name_related_wp_post_refresh_work", ExistingWorkPolicy.REPLACE, oneTimeWorkRequest).enqueue());
    }
}
