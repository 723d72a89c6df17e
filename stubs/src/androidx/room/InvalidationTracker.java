// Stand-in for androidx.room.InvalidationTracker: tells observers when a write touched one of their tables
// (table names match case-insensitively), and makes LiveData that re-runs its query on the database's query
// executor when it becomes active and whenever one of its tables changes while active.
package androidx.room;

import androidx.lifecycle.LiveData;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class InvalidationTracker {
    private final RoomDatabase database;
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    InvalidationTracker(RoomDatabase database) {
        this.database = database;
    }

    public abstract static class Observer {
        final String[] tables;

        protected Observer(String firstTable, String... rest) {
            tables = new String[rest.length + 1];
            tables[0] = firstTable;
            System.arraycopy(rest, 0, tables, 1, rest.length);
        }

        public Observer(String[] tables) {
            this.tables = tables.clone();
        }

        public abstract void onInvalidated(Set<String> tables);
    }

    /**
     * Table names are not checked here, whereas Room's addObserver throws IllegalArgumentException
     * for a table the database does not have.
     */
    public void addObserver(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    void notifyTables(Set<String> written) {
        for (Observer o : observers) {
            Set<String> hit = new HashSet<>();
            for (String t : o.tables) {
                for (String w : written) {
                    if (t.equalsIgnoreCase(w)) {
                        hit.add(t);
                    }
                }
            }
            if (!hit.isEmpty()) {
                // This stub calls observers on the writing thread as soon as a write is reported,
                // while Room calls them later from its background refresh.
                o.onInvalidated(hit);
            }
        }
    }

    public <T> LiveData<T> createLiveData(String[] tableNames, boolean inTransaction, Callable<T> computeFunction) {
        return new TrackingLiveData<>(database, tableNames, inTransaction, computeFunction);
    }

    public <T> LiveData<T> createLiveData(String[] tableNames, Callable<T> computeFunction) {
        return createLiveData(tableNames, false, computeFunction);
    }

    private static final class TrackingLiveData<T> extends LiveData<T> {
        private final RoomDatabase db;
        private final boolean inTransaction;
        private final Callable<T> compute;
        private final AtomicBoolean invalid = new AtomicBoolean(true);
        private final Observer observer;
        private volatile boolean active;

        TrackingLiveData(RoomDatabase db, String[] tables, boolean inTransaction, Callable<T> compute) {
            this.db = db;
            this.inTransaction = inTransaction;
            this.compute = compute;
            observer = new Observer(tables) {
                @Override
                public void onInvalidated(Set<String> changed) {
                    invalid.set(true);
                    if (active) {
                        refresh();
                    }
                }
            };
        }

        @Override
        protected void onActive() {
            active = true;
            // This stub re-queries on every activation, while Room re-queries on activation only
            // when invalidated, since its observer stays registered while inactive.
            invalid.set(true);
            db.getInvalidationTracker().addObserver(observer);
            refresh();
        }

        @Override
        protected void onInactive() {
            active = false;
            db.getInvalidationTracker().removeObserver(observer);
        }

        private void refresh() {
            db.getQueryExecutor().execute(() -> {
                if (invalid.compareAndSet(true, false)) {
                    try {
                        postValue(inTransaction ? db.runInTransaction(compute) : compute.call());
                    } catch (Exception e) {
                        throw new RuntimeException("Exception while computing database live data.", e);
                    }
                }
            });
        }
    }
}
