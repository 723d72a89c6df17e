// Stand-in for androidx.work.WorkInfo (obfuscated twin d.j0.s): a snapshot of one work's id, state, output
// and tags. State.b() = isFinished.
package androidx.work;

import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class WorkInfo extends d.j0.s {
    private final UUID id;
    private final Set<String> tags;

    public WorkInfo(UUID id, State state, Data outputData, Set<String> tags) {
        super(state, outputData);
        this.id = id;
        this.tags = tags;
    }

    public UUID getId() {
        return id;
    }

    public State getState() {
        return b;
    }

    public Data getOutputData() {
        return c;
    }

    public Set<String> getTags() {
        return tags;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WorkInfo)) {
            return false;
        }
        WorkInfo w = (WorkInfo) o;
        return id.equals(w.id) && b == w.b && c == w.c && tags.equals(w.tags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, b, tags);
    }

    @Override
    public String toString() {
        return "WorkInfo{" + id + ", " + b + ", " + c + ", " + tags + "}";
    }

    public enum State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

        public boolean isFinished() {
            return this == SUCCEEDED || this == FAILED || this == CANCELLED;
        }

        public boolean b() {
            return isFinished();
        }
    }
}
