/*
 * Holds a live list of searched posts and queues search work for the next page of results. refresh
 * clears stored search posts on the io executor, and enqueueLoadMore passes the given query to the
 * search worker. searchQuery is set by callers and read by SearchResultObserver when the list
 * reaches its end.
 */
package app.mub.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.garlarex.app.MyApplication;
import com.garlarex.app.service.wordpress.mub.MubPostSearchWorker;

import androidx.lifecycle.MediatorLiveData;

import app.config.AppExecutors;
import app.ads.AppDatabase2;
import com.main.app.data.model.entity.mub.MubPostRelated;

public class SearchPostsViewModel extends AndroidViewModel {

    public final MediatorLiveData<PagedList<MubPostRelated>> searchResults;
    public final AppDatabase2 repository;
    public final WorkManager workManager;
    public final AppExecutors executors;
    public String searchQuery;

    public SearchPostsViewModel(Application application) {
        super(application);
        executors = new AppExecutors();
        workManager = WorkManager.getInstance(application.getApplicationContext());
        repository = ((MyApplication) application).getRepository();
        searchResults = new MediatorLiveData<>();
        // Starts at null, and nothing in this class adds a source, so results appear only once a
        // caller attaches one.
        searchResults.setValue(null);
    }

    public void refresh() {
        // The reset is only queued: it finishes later on the io thread, not before this method
        // returns.
        executors.ioExecutor.execute(repository::resetSearchPosts);
    }

    public void enqueueLoadMore(String searchQuery) {
        Context context = getApplication().getApplicationContext();

        // create input data
        Data inputData = new Data.Builder()
                .putString("search_query", searchQuery)
                .putBoolean("is_load_more", true)
                .build();

        // create worker request
        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> builder = new OneTimeWorkRequest.Builder(MubPostSearchWorker.class);
        // A single fixed unique name with KEEP means that while any search load-more is pending or
        // running, a new one is dropped, even for a different query.
        OneTimeWorkRequest workRequest = builder
                .setInputData(inputData)
                .addTag("mub_post_search_load_more_work")
                .build();

        // enqueue the work request
        WorkManager.getInstance(context).beginUniqueWork("name_mub_post_search_load_more_work", ExistingWorkPolicy.KEEP, workRequest).enqueue();
    }
}
