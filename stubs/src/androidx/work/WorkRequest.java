// Stand-in for androidx.work.WorkRequest (obfuscated twin d.j0.u, its superclass): an id, the WorkSpec (worker
// class and input) and the tags, copied from the builder at build time.
package androidx.work;

import androidx.work.impl.model.WorkSpec;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class WorkRequest extends d.j0.u {
    private final UUID id = UUID.randomUUID();
    private final WorkSpec workSpec;
    private final Set<String> tags;

    protected WorkRequest(d.j0.u.a builder) {
        workSpec = new WorkSpec(builder.b.workerClass);
        workSpec.e_4 = builder.b.e_4;
        tags = Collections.unmodifiableSet(new LinkedHashSet<>(builder.c));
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

    public abstract static class Builder<B extends Builder<?, ?>, W extends WorkRequest> extends d.j0.u.a {
        protected Builder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        @SuppressWarnings("unchecked")
        public final B setInputData(Data inputData) {
            b.e_4 = inputData;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public final B addTag(String tag) {
            a(tag);
            return (B) this;
        }

        @Override
        public abstract W build();
    }
}
