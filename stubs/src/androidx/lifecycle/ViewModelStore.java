// Stand-in for androidx.lifecycle.ViewModelStore: one view model per key, cleared when its owner is destroyed.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {
    private final Map<String, ViewModel> map = new HashMap<>();

    public ViewModel get(String key) {
        return map.get(key);
    }

    public void put(String key, ViewModel model) {
        map.put(key, model);
    }

    public void clear() {
        for (ViewModel m : map.values()) {
            m.clear();
        }
        map.clear();
    }
}
