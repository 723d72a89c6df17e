// Stand-in for androidx.work.impl.model.WorkSpec: the worker class of a request and its input.
package androidx.work.impl.model;

import androidx.work.Data;
import androidx.work.ListenableWorker;

public final class WorkSpec {
    public final Class<? extends ListenableWorker> workerClass;
    public Data input = Data.EMPTY;

    public WorkSpec(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
    }
}
