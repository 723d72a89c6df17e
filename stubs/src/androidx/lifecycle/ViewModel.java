// Stand-in for androidx.lifecycle.ViewModel: onCleared runs when its owner's store is cleared.
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }

    final void clear() {
        onCleared();
    }
}
