// Stand-in for androidx.fragment.app.FragmentManager under its obfuscated name; every instance is a
// FragmentManager (the real-named subclass), I(String) is findFragmentByTag.
package d.o.b;

import androidx.fragment.app.Fragment;

public abstract class q {
    public abstract Fragment findFragmentByTag(String tag);

    public Fragment I(String tag) {
        return findFragmentByTag(tag);
    }
}
