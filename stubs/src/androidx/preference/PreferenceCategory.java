// Stand-in for androidx.preference.PreferenceCategory, built on android-all: a titled group, shown as a
// header row above its preferences.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class PreferenceCategory extends PreferenceGroup {
    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
