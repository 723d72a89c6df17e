// Stand-in for com.google.android.gms.tasks.OnCompleteListener (obfuscated name); the real-named
// OnCompleteListener extends it, so the app's listeners can be passed to g.b(Executor, d).
package e.e.b.d.c;

public interface d<T> {
    /** onComplete */
    void a(g<T> task);
}
