// Stand-in for androidx.work.WorkManager (with its obfuscated members d = getWorkInfosByTagLiveData and
// e = pruneWork). One instance per application context; the engine is WorkManagerImpl, which extends this
// class.
package androidx.work;

import android.content.Context;
import androidx.lifecycle.LiveData;
import androidx.work.impl.WorkManagerImpl;
import java.util.List;
import java.util.UUID;

public abstract class WorkManager {
    private static WorkManagerImpl instance;

    public static synchronized WorkManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // In this stub, a different application context replaces the held engine along with all
        // its work. WorkManager instead keeps one instance for the whole process.
        if (instance == null || instance.getApplicationContext() != app) {
            instance = new WorkManagerImpl(app);
        }
        return instance;
    }

    /**
     * In this stub these calls return void, where WorkManager returns an Operation.
     */
    public abstract void enqueue(WorkRequest request);

    public abstract void enqueue(List<? extends WorkRequest> requests);

    public abstract WorkContinuation beginWith(OneTimeWorkRequest request);

    public abstract WorkContinuation beginWith(List<OneTimeWorkRequest> requests);

    public abstract WorkContinuation beginUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request);

    public abstract void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request);

    public abstract void cancelWorkById(UUID id);

    public abstract void cancelAllWorkByTag(String tag);

    public abstract void cancelUniqueWork(String uniqueWorkName);

    public abstract void pruneWork();

    public abstract LiveData<WorkInfo> getWorkInfoByIdLiveData(UUID id);

    public abstract LiveData<List<WorkInfo>> getWorkInfosByTagLiveData(String tag);

    public abstract LiveData<List<WorkInfo>> getWorkInfosForUniqueWorkLiveData(String uniqueWorkName);

    public LiveData<List<WorkInfo>> d(String tag) {
        return getWorkInfosByTagLiveData(tag);
    }

    public void e() {
        pruneWork();
    }
}
