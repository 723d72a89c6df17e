/*
 * Runs a worker's database write on the app's disk executor and waits for it. The screens queue their
 * clears there (a new search, a refresh, the related list of a new post) just before they enqueue the
 * worker, so the worker's rows land after the clear instead of racing it and being wiped.
 */
package com.garlarex.app.service.wordpress.mub;

import java.util.concurrent.FutureTask;

import app.config.AppExecutors;

final class DiskQueue {
    private DiskQueue() {
    }

    static void run(Runnable write) throws Exception {
        FutureTask<Void> task = new FutureTask<>(write, null);
        new AppExecutors().diskIO.execute(task);
        task.get();
    }
}
