// Stand-in for the LiveData maker behind androidx.paging.LivePagedListBuilder (obfuscated d.w.f_2): field b is
// the LiveData of PagedLists. When it becomes active it makes a DataSource from the factory and a PagedList
// over it on the fetch executor and posts it; when that DataSource is invalidated (a table it reads changed)
// it does so again while active, or on its next activation.
package d.w;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class f_2<K, V> {
    public final LiveData<PagedList<V>> b;

    public f_2(Executor fetchExecutor, Object initialKey, e_2.a<K, V> factory, h_2.e_2 config, Executor mainExecutor,
            Executor pageExecutor, h_2.c_2<V> boundaryCallback) {
        b = new Live<>(fetchExecutor, factory, config, mainExecutor, pageExecutor, boundaryCallback);
    }

    private static final class Live<K, V> extends LiveData<PagedList<V>> {
        private final Executor fetchExecutor;
        private final e_2.a<K, V> factory;
        private final h_2.e_2 config;
        private final Executor mainExecutor;
        private final Executor pageExecutor;
        private final h_2.c_2<V> boundaryCallback;
        private final AtomicBoolean invalid = new AtomicBoolean(true);
        private volatile boolean active;

        Live(Executor fetchExecutor, e_2.a<K, V> factory, h_2.e_2 config, Executor mainExecutor, Executor pageExecutor,
                h_2.c_2<V> boundaryCallback) {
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
