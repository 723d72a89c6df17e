// Stand-in for androidx.preference.PreferenceScreen, built on android-all: the root group of a settings
// XML, which a PreferenceFragmentCompat shows as a list.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public final class PreferenceScreen extends PreferenceGroup {
    public PreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
