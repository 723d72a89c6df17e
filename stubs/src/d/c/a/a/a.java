// Stand-in for androidx.arch.core.executor.ArchTaskExecutor under its obfuscated name: d_5 is the
// main-thread executor (posts to the main looper).
package d.c.a.a;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public class a {
    public static final Executor d_5 = command -> new Handler(Looper.getMainLooper()).post(command);
}
