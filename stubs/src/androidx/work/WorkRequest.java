// Stand-in for androidx.work.WorkRequest: an id, the WorkSpec (worker class and input) and the tags, copied
// from the builder at build time.
package androidx.work;

import androidx.work.impl.model.WorkSpec;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class WorkRequest {
    private final UUID id = UUID.randomUUID();
    private final WorkSpec workSpec;
    private final Set<String> tags;

    protected WorkRequest(Builder<?, ?> builder) {
        // Only the worker class and the input carry over into the request's WorkSpec, and this
        // builder has no constraints, initial delay or backoff settings, unlike WorkManager's.
        workSpec = new WorkSpec(builder.workSpec.workerClass);
        workSpec.input = builder.workSpec.input;
        tags = Collections.unmodifiableSet(new LinkedHashSet<>(builder.tags));
    }

    public UUID getId() {
        return id;
    }

    public WorkSpec getWorkSpec() {
        return workSpec;
    }

    public Set<String> getTags() {
        return tags;
    }

    public abstract static class Builder<B extends Builder<?, ?>, W extends WorkRequest> {
        WorkSpec workSpec;
        Set<String> tags = new LinkedHashSet<>();

        protected Builder(Class<? extends ListenableWorker> workerClass) {
            workSpec = new WorkSpec(workerClass);
            tags.add(workerClass.getName());
        }

        @SuppressWarnings("unchecked")
        public final B setInputData(Data inputData) {
            workSpec.input = inputData;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public final B addTag(String tag) {
            tags.add(tag);
            return (B) this;
        }

        public abstract W build();
    }
}
