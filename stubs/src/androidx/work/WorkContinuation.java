// Stand-in for androidx.work.WorkContinuation: a chain of requests (then runs after its predecessor succeeds),
// possibly under a unique name; enqueue hands it to WorkManager.
package androidx.work;

import androidx.work.impl.WorkManagerImpl;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorkContinuation {
    private final WorkManagerImpl manager;
    public final WorkContinuation parent;
    public final String name;
    public final ExistingWorkPolicy policy;
    public final List<OneTimeWorkRequest> requests;

    public WorkContinuation(WorkManagerImpl manager, WorkContinuation parent, String name, ExistingWorkPolicy policy,
            List<? extends OneTimeWorkRequest> requests) {
        this.manager = manager;
        this.parent = parent;
        this.name = name;
        this.policy = policy;
        this.requests = new ArrayList<>(requests);
    }

    public WorkContinuation then(OneTimeWorkRequest request) {
        return then(Collections.singletonList(request));
    }

    public WorkContinuation then(List<OneTimeWorkRequest> requests) {
        return new WorkContinuation(manager, this, null, null, requests);
    }

    public void enqueue() {
        manager.enqueue(this);
    }
}
