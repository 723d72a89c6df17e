// Stand-in for androidx.fragment.app.BackStackRecord under its obfuscated name: a FragmentTransaction with
// h setCustomAnimations, g replace, d commit.
package d.o.b;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class a extends FragmentTransaction {
    public a(q manager) {
        super((FragmentManager) manager);
    }

    public FragmentTransaction h(int enter, int exit) {
        return setCustomAnimations(enter, exit);
    }

    public FragmentTransaction g(int containerViewId, Fragment fragment, String tag) {
        return replace(containerViewId, fragment, tag);
    }

    public int d() {
        return commit();
    }
}
