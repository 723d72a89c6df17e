// Stand-in for androidx.preference.EditTextPreference, built on android-all: a stored text edited in a
// dialog; without a summary, the summary shows the text.
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextPreference extends Preference {
    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void onSetInitialValue(Object defaultValue) {
        persistString(defaultValue.toString());
    }

    public String getText() {
        Object d = getDefaultValue();
        return getPersistedString(d == null ? null : d.toString());
    }

    public void setText(String text) {
        persistString(text);
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();
        // Falls back to the stored text, unlike the library, which shows the text as summary only
        // when a simple summary provider is set.
        return summary != null ? summary : getText();
    }

    @Override
    protected void onClick() {
        EditText field = new EditText(getContext());
        field.setText(getText());
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setView(field)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> setText(field.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
