/*
 * Hands a feed refresh to the disk executor so the repository work runs off the calling thread;
 * feedState starts as null, and the database comes from the MyApplication cast in the constructor.
 */
package app.feed.viewmodel;

import android.app.Application;

import com.garlarex.app.MyApplication;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;
import androidx.work.WorkManager;

import app.config.AppExecutors;
import app.ads.AppDatabase2;
import com.reader.base.data.model.entity.CachedFeedItem;

public class FeedSyncViewModel extends AndroidViewModel {
    public final AppExecutors appExecutors = new AppExecutors();
    public final MediatorLiveData<PagedList<CachedFeedItem>> feedState;
    public final AppDatabase2 repository;
    public final WorkManager workManager;

    public FeedSyncViewModel(@NonNull Application application) {
        super(application);
        this.workManager = WorkManager.getInstance(application.getApplicationContext());
        this.repository = ((MyApplication) application).getDatabase();
        this.feedState = new MediatorLiveData<>();
        this.feedState.setValue(null);
    }

    public void refresh() {
        // Returns as soon as the task is queued, so this method gives a caller no way to tell when
        // the refresh has finished.
        this.appExecutors.diskIO.execute(this.repository::refreshFeed);
    }
}
