// Stand-in for androidx.lifecycle.MediatorLiveData: the same object as its obfuscated name d.r.q, which holds
// addSource/removeSource and the source bookkeeping.
package androidx.lifecycle;

public class MediatorLiveData<T> extends d.r.q<T> {
    public MediatorLiveData() {
    }
}
