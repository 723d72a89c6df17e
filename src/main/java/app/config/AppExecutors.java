package app.config;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background executor for database and cache work, under each name the callers read. All
 * names share one single-thread executor, so that this work runs in the order it was queued.
 */
public class AppExecutors {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "app-executors");
        thread.setDaemon(true);
        return thread;
    });

    public final Executor diskIO = BACKGROUND;
    public final Executor diskIo = BACKGROUND;
    public final Executor ioExecutor = BACKGROUND;
    public final Executor backgroundExecutor = BACKGROUND;
    public final Executor background = BACKGROUND;
    public final Executor networkIO = BACKGROUND;
    public final Executor executor = BACKGROUND;
}
