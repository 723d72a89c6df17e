/*
 * Schedules a one-time background sync for a single feed category through WorkManager, passing the
 * category id and the category flag as the worker's input. The constructor reads the database from
 * the application object, which must be a MyApplication or the cast throws ClassCastException, and
 * starts feedPages holding null.
 */
package app.feed.viewmodel;

import android.app.Application;
import android.content.Context;

import com.garlarex.app.MyApplication;
import com.garlarex.app.service.feed.FeedSyncWorker;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.HashMap;

import app.config.AppExecutors;
import app.ads.AppDatabase2;
import app.data.model.FeedEntry;

public class FeedRefreshViewModel extends AndroidViewModel {
    public final AppExecutors appExecutors = new AppExecutors();
    public final MediatorLiveData<PagedList<FeedEntry>> feedPages;
    public final AppDatabase2 repository;
    public final WorkManager workManager;

    public FeedRefreshViewModel(@NonNull Application application) {
        super(application);
        this.workManager = WorkManager.getInstance(application.getApplicationContext());
        this.repository = ((MyApplication) application).getDatabase();
        this.feedPages = new MediatorLiveData<>();
        this.feedPages.setValue(null);
    }

    public void scheduleRefresh(int i, boolean is_category) {
        Context applicationContext = getApplication().getApplicationContext();
        HashMap hashMap = new HashMap();
        hashMap.put("cat_id", Integer.valueOf(i));
        hashMap.put("is_category", Boolean.valueOf(is_category));
        Data workData = new Data(hashMap);
        Data.toByteArrayInternal(workData);
        OneTimeWorkRequest.Builder oneTimeWorkRequestBuilder = new OneTimeWorkRequest.Builder(FeedSyncWorker.class);
        oneTimeWorkRequestBuilder.setInputData(workData);
        // The tag also carries the id, so work for one category can be looked up by
        // "tag_feed_refresh_work" followed by that id.
        OneTimeWorkRequest oneTimeWorkRequest = oneTimeWorkRequestBuilder.addTag("tag_feed_refresh_work" + i).build();
        // REPLACE under a name that ends in the id keeps at most one queued refresh per id:
        // calling with 5 twice cancels the first "feed_refresh_work_name5" request and queues the
        // second, while work for id 6 is left alone.
        WorkManager.getInstance(applicationContext).beginUniqueWork("feed_refresh_work_name" + i, ExistingWorkPolicy.REPLACE, oneTimeWorkRequest).enqueue();
    }
}
