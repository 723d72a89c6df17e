package app.video.post.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.config.AppExecutors;
import app.ads.AppDatabase2;
import com.reader.app.data.model.wordpress.video.PostEntity;
import com.garlarex.app.utils.PrefsHelper;

import com.garlarex.app.MyApplication;
import com.garlarex.app.service.wordpress.video.VideoPostSyncWorker;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import java.util.HashMap;

public class VideoSyncViewModel extends AndroidViewModel {

    public final MediatorLiveData<PagedList<PostEntity>> pagedList;

    public final WorkManager workManager;

    public final AppDatabase2 repository;

    public final AppExecutors executors = new AppExecutors();

    public VideoSyncViewModel(Application application) {
        super(application);

        this.workManager = WorkManager.getInstance(application.getApplicationContext());

        this.repository = ((MyApplication) application).getDatabase();
        this.pagedList = new MediatorLiveData<>();
        this.pagedList.setValue(null);
    }

    /**
     * Queues load-more work for the module once; while the synced flag stays set, later calls for
     * the same module return early.
     */
    public void enqueueLoadMore(Bundle arguments) {
        var context = getApplication().getApplicationContext();

        // A missing module_id reads as 0, so all such calls share module 0's flag and work names.
        var module_id = arguments.getInt("module_id");

        boolean isSynced = PrefsHelper.isVideoSyncing(
                context,
                module_id // The module id is an int
        );

        if (isSynced) {
            return;
        }

        PrefsHelper.setVideoSyncing(
                context,
                module_id, // The module id is an int
                true // marks the module as synced before its work is queued
        );

        // Reads the same key again, so this equals module_id.
        int moduleId = arguments.getInt("module_id");

        HashMap<String, Object> data_map = new HashMap<>();
        data_map.put("module_id", moduleId); // The module id is an int
        // A missing category key is passed to the worker as null.
        data_map.put("cat_id", arguments.getString("cat_id"));
        data_map.put("cat_id_exclude", arguments.getString("cat_id_exclude"));
        data_map.put("is_load_more", Boolean.TRUE); // The load more flag
        var data = new Data(data_map);
        Data.toByteArrayInternal(data);

        OneTimeWorkRequest.Builder work_request_builder = new OneTimeWorkRequest.Builder(VideoPostSyncWorker.class);
        work_request_builder.setInputData(data);
        OneTimeWorkRequest work_request = work_request_builder
                .addTag(String.format("load_more_work%s", moduleId)) // each module id has a unique work tag
                .build();

        WorkManager.getInstance(context).beginUniqueWork(
                String.format("name_load_more_work%s", moduleId), // The module id is an int
                ExistingWorkPolicy.KEEP,
                work_request
        ).enqueue();
    }

    /**
     * Queues the refresh work for the module in the arguments, once, and only while its sync state is 1.
     */
    public void enqueueRefresh(Bundle arguments) {
        var context = getApplication().getApplicationContext();

        var module_id = arguments.getInt("module_id");

        int status = PrefsHelper.getVideoPageNumber(
                context,
                module_id // The module id is an int
        );

        boolean isSynced = PrefsHelper.isVideoSyncing(
                context,
                module_id // The module id is an int
        );

        if (isSynced) {
            return;
        }

        // The module must be unsynced and its state exactly 1; any other state queues nothing.
        if (status != 1) {
            return;
        }

        // Once set, both this method and enqueueLoadMore return early for the module, so only one
        // of the two requests is queued until VideoPostSyncWorker clears the flag.
        PrefsHelper.setVideoSyncing(
                context,
                module_id, // The module id is an int
                true // marks the module as synced before its work is queued
        );

        int moduleId = arguments.getInt("module_id");

        HashMap<String, Object> data_map = new HashMap<>();
        data_map.put("module_id", moduleId); // The module id is an int
        data_map.put("cat_id", arguments.getString("cat_id"));
        data_map.put("cat_id_exclude", arguments.getString("cat_id_exclude"));
        data_map.put("is_load_more", Boolean.FALSE); // The refresh flag
        var data = new Data(data_map);
        Data.toByteArrayInternal(data);

        OneTimeWorkRequest.Builder work_request_builder = new OneTimeWorkRequest.Builder(VideoPostSyncWorker.class);
        work_request_builder.setInputData(data);
        OneTimeWorkRequest work_request = work_request_builder
                .addTag(String.format("post_refresh_work%s", moduleId)) // each module id has a unique work tag
                .build();

        // KEEP leaves a pending refresh of the same module in place, while other modules queue
        // independently under their own names.
        WorkManager.getInstance(context).beginUniqueWork(
                String.format("name_post_refresh_work%s", moduleId), // The module id is an int
                ExistingWorkPolicy.KEEP,
                work_request
        ).enqueue();
    }
}
