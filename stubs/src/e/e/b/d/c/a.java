// Stand-in for com.google.android.gms.tasks.Tasks (obfuscated name): `c` = call, which runs the callable on
// the executor and completes the returned task with its result or exception.
package e.e.b.d.c;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class a {
    public static <T> Task<T> c(Executor executor, Callable<T> callable) {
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
