// Stand-in for androidx.lifecycle.ViewModelStoreOwner (fragments and activities hold a ViewModelStore).
package androidx.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
