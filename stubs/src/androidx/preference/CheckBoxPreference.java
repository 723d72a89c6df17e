// Stand-in for androidx.preference.CheckBoxPreference, built on android-all: a two-state setting shown with
// a check box.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBoxPreference extends TwoStatePreference {
    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
