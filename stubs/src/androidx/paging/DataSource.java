// Stand-in for androidx.paging.DataSource: a source of pages that can be invalidated once, telling its
// callbacks so that a new source and list get made; its Factory makes a new one each time.
package androidx.paging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DataSource<Key, Value> {
    private final AtomicBoolean invalid = new AtomicBoolean();
    private final List<InvalidatedCallback> callbacks = new CopyOnWriteArrayList<>();

    public interface InvalidatedCallback {
        void onInvalidated();
    }

    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }

    public void addInvalidatedCallback(InvalidatedCallback callback) {
        callbacks.add(callback);
    }

    public void removeInvalidatedCallback(InvalidatedCallback callback) {
        callbacks.remove(callback);
    }

    public void invalidate() {
        if (invalid.compareAndSet(false, true)) {
            for (InvalidatedCallback cb : callbacks) {
                cb.onInvalidated();
            }
        }
    }

    public boolean isInvalid() {
        return invalid.get();
    }
}
