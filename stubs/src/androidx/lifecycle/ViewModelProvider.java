// Stand-in for androidx.lifecycle.ViewModelProvider: the same object as d.r.c0; get(Class) is its a(Class).
package androidx.lifecycle;

public class ViewModelProvider extends d.r.c0 {
    public ViewModelProvider(ViewModelStoreOwner owner) {
        super(owner);
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        return a(modelClass);
    }
}
