// Stand-in for androidx.work.Worker: WorkManager calls doWork on one of its background threads.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract ListenableWorker.a doWork();
}
