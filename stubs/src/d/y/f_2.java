// Stand-in for androidx.preference.PreferenceFragmentCompat under its obfuscated name d.y.f_2 (`O0(..)`
// onCreatePreferences); the work is in the real-named class, which it extends.
package d.y;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

public abstract class f_2 extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        O0(savedInstanceState, rootKey);
    }

    /** onCreatePreferences. */
    public abstract void O0(Bundle savedInstanceState, String rootKey);
}
