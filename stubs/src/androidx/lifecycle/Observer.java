// Stand-in for androidx.lifecycle.Observer (lifecycle-livedata); d.r.t is its obfuscated name.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
