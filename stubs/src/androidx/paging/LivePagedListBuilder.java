// Stand-in for androidx.paging.LivePagedListBuilder: builds the LiveData<PagedList> of d.w.f_2 (its obfuscated
// twin), with the main looper as notify executor.
package androidx.paging;

import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.LiveData;
import d.w.e_2;
import d.w.f_2;
import d.w.h_2;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LivePagedListBuilder<Key, Value> {
    private static ExecutorService defaultFetchExecutor;
    private final e_2.a<Key, Value> factory;
    private final h_2.e_2 config;
    private Executor fetchExecutor;
    private h_2.c_2<Value> boundaryCallback;

    public LivePagedListBuilder(e_2.a<Key, Value> dataSourceFactory, h_2.e_2 config) {
        this.factory = dataSourceFactory;
        this.config = config;
    }

    public LivePagedListBuilder<Key, Value> setFetchExecutor(Executor fetchExecutor) {
        this.fetchExecutor = fetchExecutor;
        return this;
    }

    public LivePagedListBuilder<Key, Value> setBoundaryCallback(h_2.c_2<Value> boundaryCallback) {
        this.boundaryCallback = boundaryCallback;
        return this;
    }

    public LiveData<PagedList<Value>> build() {
        Executor fetch = fetchExecutor;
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
        return new f_2<>(fetch, null, factory, config, main::post, fetch, boundaryCallback).b;
    }
}
