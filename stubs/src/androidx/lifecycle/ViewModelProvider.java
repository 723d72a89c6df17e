// Stand-in for androidx.lifecycle.ViewModelProvider: get(Class) keeps one view model per owner and class, made
// with (Application) for AndroidViewModel kinds, else with ().
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import java.lang.reflect.Constructor;

public class ViewModelProvider {
    private final ViewModelStoreOwner owner;

    public ViewModelProvider(ViewModelStoreOwner owner) {
        this.owner = owner;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModelStore store = owner.getViewModelStore();
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getName();
        ViewModel model = store.get(key);
        if (modelClass.isInstance(model)) {
            return modelClass.cast(model);
        }
        T created = create(modelClass);
        // Any model of another class stored under this key is overwritten without its onCleared,
        // which the library's store calls on replacement.
        store.put(key, created);
        return created;
    }

    private <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
                Constructor<T> ctor = modelClass.getDeclaredConstructor(Application.class);
                ctor.setAccessible(true);
                return ctor.newInstance(application());
            }
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }

    private Application application() {
        if (owner instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) owner).requireActivity().getApplication();
        }
        return ((Activity) owner).getApplication();
    }
}
