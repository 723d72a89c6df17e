// Stand-in for androidx.preference.TwoStatePreference, built on android-all: a stored on/off setting that
// a tap toggles; the summary may differ by state (summaryOn, summaryOff).
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off state is read back from storage on each isChecked call.
 */
public abstract class TwoStatePreference extends Preference {
    private final CharSequence summaryOn;
    private final CharSequence summaryOff;

    public TwoStatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        summaryOn = attrText(context, attrs, "summaryOn");
        summaryOff = attrText(context, attrs, "summaryOff");
    }

    @Override
    Object onGetDefaultValue(AttributeSet attrs, int index) {
        int res = attrs.getAttributeResourceValue(index, 0);
        return res != 0 ? getContext().getResources().getBoolean(res) : attrs.getAttributeBooleanValue(index, false);
    }

    @Override
    void onSetInitialValue(Object defaultValue) {
        persistBoolean((Boolean) defaultValue);
    }

    public boolean isChecked() {
        Object d = getDefaultValue();
        return getPersistedBoolean(d instanceof Boolean && (Boolean) d);
    }

    public void setChecked(boolean checked) {
        persistBoolean(checked);
        notifyChanged();
    }

    @Override
    protected void onClick() {
        // Unlike androidx, no callChangeListener check gates the toggle.
        setChecked(!isChecked());
    }

    @Override
    public CharSequence getSummary() {
        CharSequence forState = isChecked() ? summaryOn : summaryOff;
        return forState != null ? forState : super.getSummary();
    }
}
