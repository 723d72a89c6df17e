package app.video.post.viewmodel;

import android.app.Application;

import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.config.AppExecutors;
import app.ads.AppDatabase2;
import app.ads.model.post.SearchVideoEntity;

import com.garlarex.app.MyApplication;
import com.garlarex.app.service.wordpress.video.VideoPostSearchWorker;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import java.util.concurrent.Executor;

public class SearchViewModel extends AndroidViewModel {

    /**
     * Read by SearchBoundaryCallback each time it fires, so changing it redirects later load-more
     * requests.
     */
    public String searchQuery;
    public final MediatorLiveData<PagedList<SearchVideoEntity>> pagedList;

    public final WorkManager workManager;

    public final AppDatabase2 repository;
    public final AppExecutors executors = new AppExecutors();

    public SearchViewModel(Application application) {
        super(application);

        workManager = WorkManager.getInstance(application.getApplicationContext());

        repository = ((MyApplication) application).getDatabase();
        pagedList = new MediatorLiveData<>();
        pagedList.setValue(null);
    }

    /**
     * Runs the search cache cleanup on the disk executor.
     */
    public void runCleanupTask() {
        Executor serial_executor = this.executors.diskIo;

        // database work stays off the calling thread
        serial_executor.execute(new RoomTransactionTask(this.repository));
    }

    /**
     * With KEEP, while a request of this name is pending, later calls are dropped even when the
     * search query differs. The worker then still loads more for the earlier query.
     */
    public void enqueueSearchLoadMore(String search_query) {
        var context = getApplication().getApplicationContext();

        /**
         * Sets the options for the worker
         */
        // is_load_more is true here, and the query travels to the worker under search_query.
        var work_data = new Data.Builder().putString("search_query", search_query).putBoolean("is_load_more", true).build();

        /**
         * Inject the options into the worker request, assign a tag to it and build the request.
         */
        OneTimeWorkRequest.Builder work_request_builder = new OneTimeWorkRequest.Builder(VideoPostSearchWorker.class);
        work_request_builder.setInputData(work_data);
        work_request_builder.addTag("post_search_load_more_work");
        OneTimeWorkRequest work_request = work_request_builder.build();

        /**
         * Enqueue the worker, an already queued one with the same name is kept
         */
        WorkManager.getInstance(context).beginUniqueWork(
                "name_post_search_load_more_work",
                ExistingWorkPolicy.KEEP,
                work_request
        ).enqueue();
    }
}
