// Stand-in for androidx.preference.SwitchPreferenceCompat, built on android-all: a two-state setting shown with
// a switch.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchPreferenceCompat extends TwoStatePreference {
    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
