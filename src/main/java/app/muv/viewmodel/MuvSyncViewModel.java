/*
 * Schedules background sync of posts per module, keyed by "module_id" in the argument bundle, and
 * exposes a paged list of the synced rows. A per-module syncing flag in preferences gates both
 * entry points. Each entry point sets the flag before enqueuing, so later calls are skipped until
 * something else clears it. Refresh and load-more use separate unique work names per module with
 * KEEP. They differ only in the is_load_more flag, and refresh also needs the stored page number
 * to be 1.
 */
package app.muv.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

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
import com.main.app.data.model.posts.muv.MuvPostRow;
import com.garlarex.app.service.wordpress.muv.MuvPostSyncWorker;
import com.garlarex.app.utils.PrefsHelper;

public class MuvSyncViewModel extends AndroidViewModel {
    // Background executors
    public final AppExecutors executors = new AppExecutors();

    // Database
    public final AppDatabase2 repository;

    // Util object
    public final WorkManager workManager;

    // UI list
    public final MediatorLiveData<PagedList<MuvPostRow>> syncResults;

    public MuvSyncViewModel(Application app) {
        super(app);
        workManager = WorkManager.getInstance(app.getApplicationContext());
        repository = ((MyApplication) app).getDatabase();

        // Init UI on start up
        syncResults = new MediatorLiveData<>();
        syncResults.setValue(null);
    }

    public void enqueueLoadMore(Bundle arguments) {
        Context context = getApplication().getApplicationContext();

        // Bundle.getInt returns 0 when the key is missing, so a bundle without module_id shares
        // its flag and work names with module 0.
        int moduleId = arguments.getInt("module_id");

        // Only enqueue when this module is not syncing yet
        if (!PrefsHelper.isMuvSyncing(context, moduleId)) {
            // The flag is set before the request is built, so a boundary callback firing again in
            // the meantime sees it and returns without enqueuing.
            PrefsHelper.setMuvSyncing(context, moduleId, true);

            int requestModuleId = arguments.getInt("module_id");
            OneTimeWorkRequest sendMuvMessagesWorkRequest =
                    new OneTimeWorkRequest.Builder(MuvPostSyncWorker.class)
                            .setInputData(new Data.Builder()
                                    .putInt("module_id", requestModuleId)
                                    .putString("cat_id", arguments.getString("cat_id"))
                                    .putString("cat_id_exclude",
                                            arguments.getString("cat_id_exclude"))
                                    .putBoolean("is_load_more", true)
                                    .build())
                            .addTag("muv_load_more_work" + requestModuleId)
                            .build();

            // The work name ends in the module id, e.g. module 7 gives "name_muv_load_more_work7",
            // so each module queues on its own. KEEP leaves an already pending request of that
            // name in place.
            WorkManager.getInstance(context)
                    .beginUniqueWork("name_muv_load_more_work" + requestModuleId,
                            ExistingWorkPolicy.KEEP,
                            sendMuvMessagesWorkRequest)
                    .enqueue();
        }
    }

    public void enqueueRefresh(Bundle arguments) {

        Context context = getApplication().getApplicationContext();

        int moduleId = arguments.getInt("module_id");
        // The stored page number acts as the refresh gate: only the value 1 lets a refresh
        // through, so any other page number blocks it even when nothing is syncing.
        int refreshState = PrefsHelper.getMuvPageNumber(context, moduleId);

        // Only enqueue when this module is not syncing yet and a refresh is requested
        if (!PrefsHelper.isMuvSyncing(context, moduleId) && refreshState == 1) {
            PrefsHelper.setMuvSyncing(context, moduleId, true);

            int requestModuleId = arguments.getInt("module_id");
            OneTimeWorkRequest sendMuvMessagesWorkRequest =
                    new OneTimeWorkRequest.Builder(MuvPostSyncWorker.class)
                            .setInputData(new Data.Builder()
                                    .putInt("module_id", requestModuleId)
                                    .putString("cat_id", arguments.getString("cat_id"))
                                    .putString("cat_id_exclude",
                                            arguments.getString("cat_id_exclude"))
                                    .putBoolean("is_load_more", false)
                                    .build())
                            .addTag("muv_post_refresh_work" + requestModuleId)
                            .build();

            // For module 7 the name is "name_muv_refresh_work7". The worker input matches
            // load-more except that is_load_more is false.
            WorkManager.getInstance(context)
                    .beginUniqueWork("name_muv_refresh_work" + requestModuleId,
                            ExistingWorkPolicy.KEEP,
                            sendMuvMessagesWorkRequest)
                    .enqueue();
        }
    }
}
