// Stand-in for androidx.preference.Preference (with its obfuscated `q(PreferenceManager)` onAttachedToHierarchy and
// `u()` onDetached), built on android-all: a keyed setting with title, summary and default value read
// from the XML attributes, stored in its manager's SharedPreferences.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

public class Preference {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final Context context;
    private final String key;
    private final CharSequence title;
    private final CharSequence summary;
    private final Object defaultValue;
    private PreferenceManager manager;
    /** Set by the list that shows this preference, to show a new value. */
    Runnable onChanged;

    public Preference(Context context) {
        this(context, null);
    }

    public Preference(Context context, AttributeSet attrs) {
        this.context = context;
        int k = attrIndex(attrs, "key");
        key = k < 0 ? null : attrs.getAttributeValue(k);
        title = attrText(context, attrs, "title");
        summary = attrText(context, attrs, "summary");
        int d = attrIndex(attrs, "defaultValue");
        defaultValue = d < 0 ? null : onGetDefaultValue(attrs, d);
    }

    /** The index of the attribute with this name (android: first, then any other namespace), or -1. */
    static int attrIndex(AttributeSet attrs, String name) {
        if (attrs == null) {
            return -1;
        }
        int found = -1;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                if (ANDROID_NS.equals(attrs.getAttributeNamespace(i))) {
                    return i;
                }
                found = i;
            }
        }
        return found;
    }

    /** An attribute's text: the string resource it names, or its literal value. */
    static CharSequence attrText(Context context, AttributeSet attrs, String name) {
        int i = attrIndex(attrs, name);
        if (i < 0) {
            return null;
        }
        int res = attrs.getAttributeResourceValue(i, 0);
        return res != 0 ? context.getText(res) : attrs.getAttributeValue(i);
    }

    /** The default value given in the XML; a string here, a boolean for two-state kinds. */
    Object onGetDefaultValue(AttributeSet attrs, int index) {
        int res = attrs.getAttributeResourceValue(index, 0);
        return res != 0 ? context.getString(res) : attrs.getAttributeValue(index);
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSummary() {
        return summary;
    }

    Object getDefaultValue() {
        return defaultValue;
    }

    public PreferenceManager getPreferenceManager() {
        return manager;
    }

    public SharedPreferences getSharedPreferences() {
        return manager == null ? null : manager.getSharedPreferences();
    }

    /** Joins the manager's tree; a key not stored yet gets the XML default. */
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        manager = preferenceManager;
        SharedPreferences prefs = getSharedPreferences();
        if (key != null && defaultValue != null && prefs != null && !prefs.contains(key)) {
            onSetInitialValue(defaultValue);
        }
    }

    /** onAttachedToHierarchy. */
    public void q(PreferenceManager preferenceManager) {
        onAttachedToHierarchy(preferenceManager);
    }

    public void onDetached() {
        manager = null;
    }

    /** onDetached. */
    public void u() {
        onDetached();
    }

    /** Stores the default value; kinds that store something override it. */
    void onSetInitialValue(Object defaultValue) {
    }

    /** A tap on the preference's row. */
    protected void onClick() {
    }

    public void performClick() {
        onClick();
    }

    protected void notifyChanged() {
        if (onChanged != null) {
            onChanged.run();
        }
    }

    protected boolean persistString(String value) {
        SharedPreferences.Editor editor = key == null || manager == null ? null : manager.getEditor();
        if (editor == null) {
            return false;
        }
        editor.putString(key, value);
        manager.commit(editor);
        return true;
    }

    protected String getPersistedString(String defaultReturnValue) {
        SharedPreferences prefs = getSharedPreferences();
        return key == null || prefs == null ? defaultReturnValue : prefs.getString(key, defaultReturnValue);
    }

    protected boolean persistBoolean(boolean value) {
        SharedPreferences.Editor editor = key == null || manager == null ? null : manager.getEditor();
        if (editor == null) {
            return false;
        }
        editor.putBoolean(key, value);
        manager.commit(editor);
        return true;
    }

    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        SharedPreferences prefs = getSharedPreferences();
        return key == null || prefs == null ? defaultReturnValue : prefs.getBoolean(key, defaultReturnValue);
    }
}
