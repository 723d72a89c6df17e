// Stand-in for com.google.android.gms.tasks.Tasks: call runs the callable on the executor and completes the
// returned task with its result or exception.
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class Tasks {
    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        Task<T> task = new Task<>();
        executor.execute(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }
}
