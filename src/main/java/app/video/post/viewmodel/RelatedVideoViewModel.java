/*
 * Drives the related-video list for one post, chosen by the public postId and postTags fields,
 * which must be set before the other methods run. loadRelatedPosts builds a Room-backed paged list
 * that loads on the disk executor and forwards each list it produces into pagedList. refresh
 * resets the stored related page number and runs the repository cleanup on the disk executor. The
 * two enqueue methods send postId, postTags and a load-more flag to VideoPostRelatedWorker as
 * unique WorkManager work, replacing any request of the same name.
 */
package app.video.post.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.config.AppConfig;
import app.config.AppExecutors;
import app.ads.AppDatabase2;
import app.news.base.data.local.room.dao.RelatedVideoDaoImpl;
import app.news.base.data.local.room.dao.RelatedVideoDataSourceFactory;
import com.garlarex.app.model.related.RelatedVideoEntity;
import com.garlarex.app.utils.PrefsHelper;

import com.garlarex.app.MyApplication;
import com.garlarex.app.service.wordpress.video.VideoPostRelatedWorker;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class RelatedVideoViewModel extends AndroidViewModel {

    /**
     * Starts with a null value; loadRelatedPosts adds the Room source that fills it.
     */
    public final MediatorLiveData<PagedList<RelatedVideoEntity>> pagedList;

    public final WorkManager workManager;

    /**
     * Read when each method is called, not at construction, so changing them affects only later
     * calls.
     */
    public String postTags;
    public int postId;

    public final AppExecutors executors;
    public final AppDatabase2 repository;

    public RelatedVideoViewModel(Application application) {
        super(application);

        workManager = WorkManager.getInstance(application.getApplicationContext());

        executors = new AppExecutors();
        repository = ((MyApplication) application).getDatabase();
        pagedList = new MediatorLiveData<>();
        pagedList.setValue(null);
    }

    /**
     * The related page number is set back to 1 before the cleanup is queued, so it is already set
     * when the cleanup starts.
     */
    public synchronized void refresh() {
        var context = getApplication().getApplicationContext();
        PrefsHelper.setVideoRelatedPageNumber(context, 1);

        // The cleanup touches the database, so it runs on the disk executor
        executors.diskIo.execute(repository::runCleanup);
    }

    public void enqueueLoadMoreWork() {
        var context = getApplication().getApplicationContext();
        int postId = this.postId;
        String postTags = this.postTags;

        HashMap<String, Object> data_map = new HashMap<>();
        // is_load_more is the only value that differs from enqueueRefreshWork: true here, false
        // there.
        data_map.put("post_id", postId);
        data_map.put("is_post_tags", postTags);
        data_map.put("is_load_more", Boolean.TRUE);
        var data = new Data(data_map);
        Data.toByteArrayInternal(data);

        OneTimeWorkRequest.Builder work_request_builder = new OneTimeWorkRequest.Builder(VideoPostRelatedWorker.class);
        work_request_builder.setInputData(data);
        work_request_builder.addTag("related_video_post_load_more_work");
        OneTimeWorkRequest work_request = work_request_builder.build();

        // REPLACE cancels a pending or running load-more under this name and queues this one, so
        // repeated calls keep only the latest request.
        WorkManager.getInstance(context).beginUniqueWork(
                "name_related_video_post_load_more_work",
                ExistingWorkPolicy.REPLACE,
                work_request
        ).enqueue();
    }

    public void loadRelatedPosts() {
        // Page size and prefetch distance both come from the per-page setting; for example, a
        // setting of 10 gives pages of 10, a prefetch distance of 10 and a first load of 30 items.
        int prefetch_distance = AppConfig.getApiWpRelatedPerPage();
        int page_size = AppConfig.getApiWpRelatedPerPage();
        // A setting below 1 throws before any query or source is created.
        if (page_size < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }

        // Related posts of the current post, without the post itself
        RelatedVideoDaoImpl relatedDao = (RelatedVideoDaoImpl) this.repository.database.relatedVideoDao();
        int postId = this.postId;
        // The subquery returns only rows whose postId equals the bound id, so the outer query
        // keeps every other row; for postId 42, rows with 42 are dropped. Results are ordered by
        // timestamp ascending, then by date descending.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_post_related WHERE postId NOT IN (SELECT postId FROM video_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC",
                1);
        // Fills the single argument slot the query was acquired with.
        query.bindLong(1, postId);
        RelatedVideoDataSourceFactory data_source = new RelatedVideoDataSourceFactory(relatedDao, query);

        // Page size, prefetch distance, placeholders, initial load size (three pages), max size
        PagedList.Config config = new PagedList.Config(
                page_size,
                prefetch_distance < 0 ? page_size : prefetch_distance,
                true,
                page_size * 3,
                Integer.MAX_VALUE
        );

        // Page loads from Room run on the disk executor rather than on the main thread.
        Executor fetch_executor = executors.diskIo;
        // This callback queues nothing at either end, so the list shows only rows already in the
        // table.
        RelatedBoundaryCallback boundary_callback = new RelatedBoundaryCallback(this);
        LiveData liveData = new LivePagedListBuilder(data_source, config).setFetchExecutor(fetch_executor).setBoundaryCallback(boundary_callback).build();

        // Each PagedList the builder emits is posted into pagedList. Calling this method again
        // adds a second source alongside the first rather than replacing it.
        pagedList.addSource(liveData, (androidx.lifecycle.Observer<PagedList>) pagedList::postValue);
    }

    /**
     * Sends the same input keys as enqueueLoadMoreWork but with is_load_more false, a different
     * tag and unique name, and the enqueue call itself runs on the disk executor.
     */
    public void enqueueRefreshWork() {
        var context = getApplication().getApplicationContext();
        int postId = this.postId;
        String postTags = this.postTags;

        HashMap<String, Object> data_map = new HashMap<>();
        data_map.put("post_id", postId);
        data_map.put("is_post_tags", postTags);
        data_map.put("is_load_more", Boolean.FALSE);
        var data = new Data(data_map);
        Data.toByteArrayInternal(data);

        OneTimeWorkRequest.Builder work_request_builder = new OneTimeWorkRequest.Builder(VideoPostRelatedWorker.class);
        work_request_builder.setInputData(data);
        work_request_builder.addTag("related_post_video_refresh_work");
        OneTimeWorkRequest work_request = work_request_builder.build();

        // Queued behind refresh()'s cleanup on the same single-thread executor, so the cleanup
        // runs before this work saves its rows.
        executors.diskIo.execute(() -> WorkManager.getInstance(context).beginUniqueWork(
                "name_related_post_video_refresh_work",
                ExistingWorkPolicy.REPLACE,
                work_request
        ).enqueue());
    }
}
