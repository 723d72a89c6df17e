// Stand-in for com.bumptech.glide.util.Executors (obfuscated name): `a` = main-thread executor, `b` = direct.
package e.b.a.s;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class e_2 {
    public static final Executor a = r -> new Handler(Looper.getMainLooper()).post(r);
    public static final Executor b = Runnable::run;

    private e_2() {
    }
}
