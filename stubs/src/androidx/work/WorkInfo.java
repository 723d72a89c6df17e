// Stand-in for androidx.work.WorkInfo: a snapshot of one work's id, state, output and tags.
package androidx.work;

import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class WorkInfo {
    private final UUID id;
    private final State state;
    private final Data outputData;
    private final Set<String> tags;

    public WorkInfo(UUID id, State state, Data outputData, Set<String> tags) {
        this.id = id;
        this.state = state;
        this.outputData = outputData;
        this.tags = tags;
    }

    public UUID getId() {
        return id;
    }

    public State getState() {
        return state;
    }

    public Data getOutputData() {
        return outputData;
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
        // Output data is compared by identity in this stub, while WorkManager's WorkInfo uses
        // Data.equals, so equal values held in separate Data objects make two infos differ.
        return id.equals(w.id) && state == w.state && outputData == w.outputData && tags.equals(w.tags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, state, tags);
    }

    @Override
    public String toString() {
        return "WorkInfo{" + id + ", " + state + ", " + outputData + ", " + tags + "}";
    }

    public enum State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

        public boolean isFinished() {
            return this == SUCCEEDED || this == FAILED || this == CANCELLED;
        }
    }
}
