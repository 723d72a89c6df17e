// Stand-in for androidx.paging.LivePagedListBuilder: builds a LiveData of PagedLists, with the main looper as
// notify executor. When the LiveData becomes active it makes a DataSource from the factory and a PagedList
// over it on the fetch executor and posts it; when that DataSource is invalidated (a table it reads changed)
// it does so again while active, or on its next activation.
package androidx.paging;

import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.LiveData;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LivePagedListBuilder<Key, Value> {
    private static ExecutorService defaultFetchExecutor;
    private final DataSource.Factory<Key, Value> factory;
    private final PagedList.Config config;
    private Executor fetchExecutor;
    private PagedList.BoundaryCallback<Value> boundaryCallback;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.factory = dataSourceFactory;
        this.config = config;
    }

    public LivePagedListBuilder<Key, Value> setFetchExecutor(Executor fetchExecutor) {
        this.fetchExecutor = fetchExecutor;
        return this;
    }

    public LivePagedListBuilder<Key, Value> setBoundaryCallback(PagedList.BoundaryCallback<Value> boundaryCallback) {
        this.boundaryCallback = boundaryCallback;
        return this;
    }

    public LiveData<PagedList<Value>> build() {
        Executor fetch = fetchExecutor;
        // With no fetch executor set, this uses a shared two-thread daemon pool, where the library
        // uses its architecture-components IO executor.
        if (fetch == null) {
            synchronized (LivePagedListBuilder.class) {
                if (defaultFetchExecutor == null) {
                    defaultFetchExecutor = Executors.newFixedThreadPool(2, r -> {
                        Thread t = new Thread(r, "paging-fetch");
                        t.setDaemon(true);
                        return t;
                    });
                }
                fetch = defaultFetchExecutor;
            }
        }
        Handler main = new Handler(Looper.getMainLooper());
        return new Live<>(fetch, factory, config, main::post, fetch, boundaryCallback);
    }

    private static final class Live<K, V> extends LiveData<PagedList<V>> {
        private final Executor fetchExecutor;
        private final DataSource.Factory<K, V> factory;
        private final PagedList.Config config;
        private final Executor mainExecutor;
        private final Executor pageExecutor;
        private final PagedList.BoundaryCallback<V> boundaryCallback;
        private final AtomicBoolean invalid = new AtomicBoolean(true);
        private volatile boolean active;

        Live(Executor fetchExecutor, DataSource.Factory<K, V> factory, PagedList.Config config, Executor mainExecutor, Executor pageExecutor,
                PagedList.BoundaryCallback<V> boundaryCallback) {
            this.fetchExecutor = fetchExecutor;
            this.factory = factory;
            this.config = config;
            this.mainExecutor = mainExecutor;
            this.pageExecutor = pageExecutor;
            this.boundaryCallback = boundaryCallback;
        }

        @Override
        protected void onActive() {
            active = true;
            compute();
        }

        @Override
        protected void onInactive() {
            active = false;
        }

        private void compute() {
            fetchExecutor.execute(() -> {
                while (invalid.compareAndSet(true, false)) {
                    DataSource<K, V> source = factory.create();
                    source.addInvalidatedCallback(() -> {
                        invalid.set(true);
                        if (active) {
                            compute();
                        }
                    });
                    // Every source is cast to PositionalDataSource, so a factory that makes
                    // key-based sources fails here with ClassCastException, unlike the library.
                    PagedList<V> list = new PagedList<>((PositionalDataSource<V>) source, config, mainExecutor,
                            pageExecutor, boundaryCallback);
                    if (!source.isInvalid()) {
                        postValue(list);
                    }
                }
            });
        }
    }
}
