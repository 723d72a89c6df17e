// Stand-in for androidx.preference.ListPreference, built on android-all: a stored value chosen from
// entries/entryValues in a single-choice dialog; the summary shows the chosen entry.
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

public class ListPreference extends Preference {
    private CharSequence[] entries = new CharSequence[0];
    private CharSequence[] entryValues = new CharSequence[0];

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        int e = attrIndex(attrs, "entries");
        if (e >= 0 && attrs.getAttributeResourceValue(e, 0) != 0) {
            entries = context.getResources().getTextArray(attrs.getAttributeResourceValue(e, 0));
        }
        int v = attrIndex(attrs, "entryValues");
        if (v >= 0 && attrs.getAttributeResourceValue(v, 0) != 0) {
            entryValues = context.getResources().getTextArray(attrs.getAttributeResourceValue(v, 0));
        }
    }

    @Override
    void onSetInitialValue(Object defaultValue) {
        persistString(defaultValue.toString());
    }

    public String getValue() {
        Object d = getDefaultValue();
        return getPersistedString(d == null ? null : d.toString());
    }

    public void setValue(String value) {
        persistString(value);
        notifyChanged();
    }

    private int valueIndex() {
        String value = getValue();
        for (int i = 0; value != null && i < entryValues.length; i++) {
            if (value.contentEquals(entryValues[i])) {
                return i;
            }
        }
        return -1;
    }

    public CharSequence getEntry() {
        int i = valueIndex();
        return i >= 0 && i < entries.length ? entries[i] : null;
    }

    /** The summary, with %s standing for the entry; without a summary, the entry itself. */
    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();
        CharSequence entry = getEntry();
        if (summary == null) {
            // Gives the entry when no summary is set; the library gives null here unless a simple
            // summary provider is set.
            return entry;
        }
        return summary.toString().contains("%s") ? String.format(summary.toString(), entry == null ? "" : entry) : summary;
    }

    @Override
    protected void onClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setSingleChoiceItems(entries, valueIndex(), (dialog, which) -> {
                    if (which < entryValues.length) {
                        // Stores the choice without calling a change listener, unlike the library,
                        // which calls callChangeListener before setValue.
                        setValue(entryValues[which].toString());
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
