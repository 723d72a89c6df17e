/*
 * Backs a search screen: it exposes a paged list of tagged posts, clears stored search results on
 * a disk executor, and schedules a background worker to fetch further search pages. The
 * searchQuery field is read by SearchBoundaryCallback when the list reaches its end, so it must be
 * set before paging begins. The load-more request is unique by name with KEEP, so repeated
 * end-of-list events while one request is pending add no second request.
 */
package app.muv.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.config.AppExecutors;
import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;
import app.main.core.data.model.post.muv.MuvPostTag;
import com.garlarex.app.service.wordpress.muv.MuvPostSearchWorker;

public class MuvSearchViewModel extends AndroidViewModel {
    // Background executors
    public final AppExecutors executors = new AppExecutors();

    // Database
    public final AppDatabase2 repository;

    // Util object
    public final WorkManager workManager;

    // Search query
    public String searchQuery;

    // UI list
    public final MediatorLiveData<PagedList<MuvPostTag>> searchResults;

    public MuvSearchViewModel(Application app) {
        super(app);
        workManager = WorkManager.getInstance(app.getApplicationContext());
        repository = ((MyApplication) app).getDatabase();

        // Init UI on start up
        searchResults = new MediatorLiveData<>();
        searchResults.setValue(null);
    }

    public void refreshSearchResults() {
        // The clear runs on the disk executor, so the caller's thread does not wait for it.
        executors.diskIO.execute(() -> repository.refreshSearch());
    }

    public void loadMoreSearch(String searchQuery) {
        // The worker gets the query passed in, not the searchQuery field, under "search_query",
        // with is_load_more set to true. The tag lets other code observe or cancel this work.
        OneTimeWorkRequest sendMessagesWorkRequest =
                new OneTimeWorkRequest.Builder(MuvPostSearchWorker.class)
                        .setInputData(new Data.Builder()
                                .putString("search_query", searchQuery)
                                .putBoolean("is_load_more", true)
                                .build())
                        .addTag("muv_post_search_load_more_work")
                        .build();
        WorkManager.getInstance(this.getApplication().getApplicationContext())
                .beginUniqueWork("name_muv_post_search_load_more_work",
                        ExistingWorkPolicy.KEEP,
                        sendMessagesWorkRequest)
                .enqueue();
    }
}
