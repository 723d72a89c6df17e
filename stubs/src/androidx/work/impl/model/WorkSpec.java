// Stand-in for androidx.work.impl.model.WorkSpec: the worker class of a request and its input, stored in the
// field the obfuscated builder code writes (e_4).
package androidx.work.impl.model;

import androidx.work.Data;
import androidx.work.ListenableWorker;

public final class WorkSpec {
    public final Class<? extends ListenableWorker> workerClass;
    public Data e_4 = Data.EMPTY;

    public WorkSpec(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
    }
}
