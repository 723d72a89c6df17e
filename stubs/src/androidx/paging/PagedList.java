// Stand-in for androidx.paging.PagedList over a PositionalDataSource. It is built on
// a background thread with the first initialLoadSizeHint rows; afterwards it is read on the main thread.
// Reading near the end (loadAround, called by the differ's getItem) loads the next page on the fetch executor
// and appends it on the main executor; once every row is loaded, reaching the end calls the BoundaryCallback's
// onItemAtEndLoaded once, and an empty first load calls onZeroItemsLoaded. Rows are appended as they load
// (no placeholders), so size() counts the loaded rows.
package androidx.paging;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PagedList<T> extends AbstractList<T> {
    private final PositionalDataSource<T> dataSource;
    private final Config config;
    private final Executor mainExecutor;
    private final Executor fetchExecutor;
    private final BoundaryCallback<T> boundaryCallback;
    private final List<T> items = new ArrayList<>();
    private final List<WeakReference<Callback>> callbacks = new ArrayList<>();
    private int total;
    private int lastAccessed = -1;
    private boolean loading;
    private boolean endReported;

    /** Runs the first load, so call it on a background thread. */
    public PagedList(PositionalDataSource<T> dataSource, Config config, Executor mainExecutor, Executor fetchExecutor,
            BoundaryCallback<T> boundaryCallback) {
        this.dataSource = dataSource;
        this.config = config;
        this.mainExecutor = mainExecutor;
        this.fetchExecutor = fetchExecutor;
        this.boundaryCallback = boundaryCallback;
        total = dataSource.countItems();
        int first = Math.min(Math.max(config.initialLoadSizeHint, config.pageSize), total);
        if (first > 0) {
            items.addAll(dataSource.loadRange(0, first));
        }
        if (items.size() < first) {
            total = items.size();
        }
        if (items.isEmpty() && boundaryCallback != null) {
            mainExecutor.execute(boundaryCallback::onZeroItemsLoaded);
        }
    }

    public static class Config {
        public final int pageSize;
        public final int prefetchDistance;
        public final boolean enablePlaceholders;
        public final int initialLoadSizeHint;
        public final int maxSize;

        public Config(int pageSize, int prefetchDistance, boolean enablePlaceholders, int initialLoadSizeHint, int maxSize) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.enablePlaceholders = enablePlaceholders;
            this.initialLoadSizeHint = initialLoadSizeHint;
            this.maxSize = maxSize;
        }

        public static final class Builder {
            private int pageSize = -1;
            private int prefetchDistance = -1;
            private boolean enablePlaceholders = true;
            private int initialLoadSizeHint = -1;
            private int maxSize = Integer.MAX_VALUE;

            public Builder setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            public Builder setPrefetchDistance(int prefetchDistance) {
                this.prefetchDistance = prefetchDistance;
                return this;
            }

            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                this.enablePlaceholders = enablePlaceholders;
                return this;
            }

            public Builder setInitialLoadSizeHint(int initialLoadSizeHint) {
                this.initialLoadSizeHint = initialLoadSizeHint;
                return this;
            }

            public Builder setMaxSize(int maxSize) {
                this.maxSize = maxSize;
                return this;
            }

            public Config build() {
                // Only the page size is checked. The library also rejects a maxSize below pageSize
                // plus twice prefetchDistance, and placeholders turned off together with a
                // prefetchDistance of zero.
                if (pageSize < 1) {
                    throw new IllegalArgumentException("Page size must be a positive number");
                }
                return new Config(pageSize, prefetchDistance < 0 ? pageSize : prefetchDistance, enablePlaceholders,
                        initialLoadSizeHint < 0 ? pageSize * 3 : initialLoadSizeHint, maxSize);
            }
        }
    }

    public abstract static class BoundaryCallback<T> {
        public void onZeroItemsLoaded() {
        }

        public void onItemAtEndLoaded(T itemAtEnd) {
        }
    }

    /** Told on the main thread when loaded rows are appended. */
    public abstract static class Callback {
        public abstract void onInserted(int position, int count);
    }

    public void addWeakCallback(List<T> previousSnapshot, Callback callback) {
        // The snapshot is ignored, so changes made before the callback was added are not reported,
        // unlike the library.
        callbacks.add(new WeakReference<>(callback));
    }

    public void removeWeakCallback(Callback callback) {
        callbacks.removeIf(r -> r.get() == null || r.get() == callback);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Loads the next page when index is within prefetchDistance of the loaded end. */
    public void loadAround(int index) {
        lastAccessed = Math.max(lastAccessed, index);
        if (loading || dataSource.isInvalid() || index < items.size() - Math.max(config.prefetchDistance, 1)) {
            return;
        }
        if (items.size() >= total) {
            reportEnd();
            return;
        }
        loading = true;
        int start = items.size();
        fetchExecutor.execute(() -> {
            List<T> page = dataSource.isInvalid() ? null : dataSource.loadRange(start, config.pageSize);
            mainExecutor.execute(() -> appendPage(start, page));
        });
    }

    private void appendPage(int start, List<T> page) {
        loading = false;
        if (page == null) {
            return;
        }
        if (page.isEmpty()) {
            total = items.size();
        } else {
            // Pages are never dropped, so maxSize has no effect here, while the library trims
            // loaded pages beyond it.
            items.addAll(page);
            for (WeakReference<Callback> r : new ArrayList<>(callbacks)) {
                Callback cb = r.get();
                if (cb != null) {
                    cb.onInserted(start, page.size());
                }
            }
        }
        if (items.size() >= total && lastAccessed >= items.size() - Math.max(config.prefetchDistance, 1)) {
            reportEnd();
        }
    }

    private void reportEnd() {
        if (!endReported && boundaryCallback != null && !items.isEmpty()) {
            endReported = true;
            T last = items.get(items.size() - 1);
            mainExecutor.execute(() -> boundaryCallback.onItemAtEndLoaded(last));
        }
    }
}
