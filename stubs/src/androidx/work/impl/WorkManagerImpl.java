// Stand-in for androidx.work.impl.WorkManagerImpl: the engine. Each enqueued request runs its Worker's doWork
// on a fixed pool of background threads, instantiated with (Context, WorkerParameters) and its input Data.
// States go ENQUEUED -> RUNNING -> SUCCEEDED or FAILED (with the Result's output Data), BLOCKED while a
// predecessor in a chain runs, CANCELLED when cancelled. Every change is posted to the LiveData handed out by
// id, tag and unique name; lists of WorkInfo are newest first.
package androidx.work.impl;

import android.content.Context;
import android.util.Log;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;
import androidx.work.WorkInfo.State;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In this stub, jobs, unique names and chain stages live only in the in-memory maps of one
 * instance, so no work survives the process or a new instance from getInstance. WorkManager keeps
 * work in its database and reschedules it after a restart.
 */
public class WorkManagerImpl extends WorkManager {
    private static final List<Job> DROPPED = new ArrayList<>();
    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread th = new Thread(r, "work-manager");
        th.setDaemon(true);
        return th;
    });
    private final Map<UUID, Job> jobs = new LinkedHashMap<>();
    private final Map<String, List<Job>> unique = new HashMap<>();
    private final Map<WorkContinuation, List<Job>> stages = new WeakHashMap<>();
    private final Map<UUID, MutableLiveData<WorkInfo>> byId = new HashMap<>();
    private final Map<String, MutableLiveData<List<WorkInfo>>> byTag = new HashMap<>();
    private final Map<String, MutableLiveData<List<WorkInfo>>> byName = new HashMap<>();
    private final Map<LiveData<?>, Object> posted = new HashMap<>();

    private static final class Job {
        final WorkRequest request;
        final List<Job> prerequisites;
        final List<Job> dependents = new ArrayList<>();
        State state;
        Data output = Data.EMPTY;
        ListenableWorker worker;

        Job(WorkRequest request, List<Job> prerequisites) {
            this.request = request;
            this.prerequisites = prerequisites;
        }

        WorkInfo info() {
            return new WorkInfo(request.getId(), state, output, request.getTags());
        }
    }

    public WorkManagerImpl(Context context) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** The plain pool the workers run on (a test may wait for it to be idle). */
    public ExecutorService getWorkExecutor() {
        return executor;
    }

    @Override
    public void enqueue(WorkRequest request) {
        enqueue(Collections.singletonList(request));
    }

    @Override
    public void enqueue(List<? extends WorkRequest> requests) {
        synchronized (this) {
            for (WorkRequest r : requests) {
                addLocked(r, Collections.emptyList(), null);
            }
        }
        publish();
    }

    @Override
    public WorkContinuation beginWith(OneTimeWorkRequest request) {
        return beginWith(Collections.singletonList(request));
    }

    @Override
    public WorkContinuation beginWith(List<OneTimeWorkRequest> requests) {
        return new WorkContinuation(this, null, null, null, requests);
    }

    @Override
    public WorkContinuation beginUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        return new WorkContinuation(this, null, uniqueWorkName, policy, Collections.singletonList(request));
    }

    @Override
    public void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        beginUniqueWork(uniqueWorkName, policy, request).enqueue();
    }

    /** Enqueues a continuation and the stages before it (WorkContinuation.enqueue calls this). */
    public void enqueue(WorkContinuation continuation) {
        synchronized (this) {
            enqueueLocked(continuation);
        }
        publish();
    }

    private List<Job> enqueueLocked(WorkContinuation c) {
        List<Job> done = stages.get(c);
        if (done != null) {
            return done;
        }
        List<Job> prerequisites = c.parent == null ? Collections.emptyList() : enqueueLocked(c.parent);
        if (prerequisites == DROPPED) {
            stages.put(c, DROPPED);
            return DROPPED;
        }
        WorkContinuation root = c;
        while (root.parent != null) {
            root = root.parent;
        }
        // Only the root of a chain checks its unique name, and in this stub the policy is only
        // KEEP or REPLACE. WorkManager also offers the APPEND policies, which add the new work
        // after the existing chain.
        if (c.parent == null && c.name != null) {
            List<Job> existing = unique.getOrDefault(c.name, Collections.emptyList());
            boolean unfinished = existing.stream().anyMatch(j -> !j.state.isFinished());
            if (unfinished && c.policy == ExistingWorkPolicy.KEEP) {
                stages.put(c, DROPPED);
                return DROPPED;
            }
            for (Job j : existing) {
                cancelLocked(j);
            }
            unique.put(c.name, new ArrayList<>());
        }
        List<Job> created = new ArrayList<>();
        for (OneTimeWorkRequest r : c.requests) {
            created.add(addLocked(r, prerequisites, root.name));
        }
        stages.put(c, created);
        return created;
    }

    private Job addLocked(WorkRequest request, List<Job> prerequisites, String uniqueName) {
        Job job = new Job(request, prerequisites);
        jobs.put(request.getId(), job);
        if (uniqueName != null) {
            unique.computeIfAbsent(uniqueName, k -> new ArrayList<>()).add(job);
        }
        for (Job p : prerequisites) {
            p.dependents.add(job);
        }
        job.state = State.BLOCKED;
        if (prerequisites.stream().anyMatch(p -> p.state == State.FAILED)) {
            finishLocked(job, State.FAILED);
        } else if (prerequisites.stream().anyMatch(p -> p.state == State.CANCELLED)) {
            finishLocked(job, State.CANCELLED);
        } else if (prerequisites.stream().allMatch(p -> p.state == State.SUCCEEDED)) {
            submitLocked(job);
        }
        return job;
    }

    private void submitLocked(Job job) {
        job.state = State.ENQUEUED;
        executor.execute(() -> run(job));
    }

    private void run(Job job) {
        synchronized (this) {
            if (job.state != State.ENQUEUED) {
                return;
            }
            job.state = State.RUNNING;
        }
        publish();
        ListenableWorker.Result result;
        try {
            WorkRequest r = job.request;
            Data in = r.getWorkSpec().input;
            Data input = in == null ? Data.EMPTY : in;
            WorkerParameters params = new WorkerParameters(r.getId(), input, r.getTags());
            // This stub always builds the worker by reflection from a (Context, WorkerParameters)
            // constructor and consults no WorkerFactory, unlike WorkManager. A worker class
            // without that constructor therefore ends FAILED.
            Constructor<? extends ListenableWorker> ctor =
                    r.getWorkSpec().workerClass.getDeclaredConstructor(Context.class, WorkerParameters.class);
            ctor.setAccessible(true);
            ListenableWorker worker = ctor.newInstance(context, params);
            synchronized (this) {
                job.worker = worker;
                if (job.state != State.RUNNING) {
                    worker.stop();
                }
            }
            // In this stub only Worker subclasses run: any other ListenableWorker fails this cast
            // and ends FAILED, where WorkManager would call its startWork. An exception thrown by
            // doWork likewise ends the work FAILED, with empty output.
            result = (ListenableWorker.Result) ((Worker) worker).doWork();
        } catch (Throwable e) {
            Log.e("WorkManager", "Work " + job.request.getId() + " threw", e);
            result = null;
        }
        synchronized (this) {
            if (job.state != State.RUNNING) {
                return;
            }
            if (result instanceof ListenableWorker.Result.Retry) {
                // This stub resubmits a retried job at once, with no backoff delay and no attempt
                // count. WorkManager instead waits out the request's backoff policy before running
                // it again.
                submitLocked(job);
            } else {
                job.output = result == null ? Data.EMPTY : result.getOutputData();
                finishLocked(job, result instanceof ListenableWorker.Result.Success ? State.SUCCEEDED : State.FAILED);
            }
        }
        publish();
    }

    private void finishLocked(Job job, State state) {
        job.state = state;
        for (Job d : job.dependents) {
            if (d.state.isFinished()) {
                continue;
            }
            if (state != State.SUCCEEDED) {
                finishLocked(d, state);
            } else if (d.state == State.BLOCKED && d.prerequisites.stream().allMatch(p -> p.state == State.SUCCEEDED)) {
                submitLocked(d);
            }
        }
    }

    private void cancelLocked(Job job) {
        if (job.state.isFinished()) {
            return;
        }
        ListenableWorker worker = job.state == State.RUNNING ? job.worker : null;
        finishLocked(job, State.CANCELLED);
        if (worker != null) {
            worker.stop();
        }
    }

    @Override
    public void cancelWorkById(UUID id) {
        synchronized (this) {
            Job j = jobs.get(id);
            if (j != null) {
                cancelLocked(j);
            }
        }
        publish();
    }

    @Override
    public void cancelAllWorkByTag(String tag) {
        synchronized (this) {
            for (Job j : new ArrayList<>(jobs.values())) {
                if (j.request.getTags().contains(tag)) {
                    cancelLocked(j);
                }
            }
        }
        publish();
    }

    @Override
    public void cancelUniqueWork(String uniqueWorkName) {
        synchronized (this) {
            for (Job j : unique.getOrDefault(uniqueWorkName, Collections.emptyList())) {
                cancelLocked(j);
            }
        }
        publish();
    }

    @Override
    public void pruneWork() {
        synchronized (this) {
            jobs.values().removeIf(j -> j.state.isFinished());
            for (List<Job> list : unique.values()) {
                list.removeIf(j -> j.state.isFinished());
            }
        }
        publish();
    }

    @Override
    public synchronized LiveData<WorkInfo> getWorkInfoByIdLiveData(UUID id) {
        return byId.computeIfAbsent(id, k -> {
            MutableLiveData<WorkInfo> live = new MutableLiveData<>();
            Job j = jobs.get(id);
            post(live, j == null ? null : j.info());
            return live;
        });
    }

    @Override
    public synchronized LiveData<List<WorkInfo>> getWorkInfosByTagLiveData(String tag) {
        return byTag.computeIfAbsent(tag, k -> {
            MutableLiveData<List<WorkInfo>> live = new MutableLiveData<>();
            post(live, tagInfosLocked(tag));
            return live;
        });
    }

    @Override
    public synchronized LiveData<List<WorkInfo>> getWorkInfosForUniqueWorkLiveData(String uniqueWorkName) {
        return byName.computeIfAbsent(uniqueWorkName, k -> {
            MutableLiveData<List<WorkInfo>> live = new MutableLiveData<>();
            post(live, nameInfosLocked(uniqueWorkName));
            return live;
        });
    }

    private List<WorkInfo> tagInfosLocked(String tag) {
        List<WorkInfo> out = new ArrayList<>();
        for (Job j : jobs.values()) {
            if (j.request.getTags().contains(tag)) {
                out.add(0, j.info());
            }
        }
        return out;
    }

    private List<WorkInfo> nameInfosLocked(String name) {
        List<WorkInfo> out = new ArrayList<>();
        for (Job j : unique.getOrDefault(name, Collections.emptyList())) {
            if (jobs.containsKey(j.request.getId())) {
                out.add(0, j.info());
            }
        }
        return out;
    }

    /** Posts each LiveData's new value, unless it equals the one last posted. */
    private synchronized void publish() {
        for (Map.Entry<UUID, MutableLiveData<WorkInfo>> e : byId.entrySet()) {
            Job j = jobs.get(e.getKey());
            post(e.getValue(), j == null ? null : j.info());
        }
        for (Map.Entry<String, MutableLiveData<List<WorkInfo>>> e : byTag.entrySet()) {
            post(e.getValue(), tagInfosLocked(e.getKey()));
        }
        for (Map.Entry<String, MutableLiveData<List<WorkInfo>>> e : byName.entrySet()) {
            post(e.getValue(), nameInfosLocked(e.getKey()));
        }
    }

    private <T> void post(MutableLiveData<T> live, T value) {
        if (!posted.containsKey(live) || !Objects.equals(posted.get(live), value)) {
            posted.put(live, value);
            live.postValue(value);
        }
    }
}
