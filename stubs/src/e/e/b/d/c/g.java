// Stand-in for com.google.android.gms.tasks.Task (obfuscated name, as FirebaseRemoteConfig `a()` returns it);
// the real-named Task extends it and does the work.
package e.e.b.d.c;

import java.util.concurrent.Executor;

public abstract class g<T> {
    /** addOnCompleteListener(Executor, listener) */
    public abstract g<T> b(Executor executor, d<T> listener);
}
