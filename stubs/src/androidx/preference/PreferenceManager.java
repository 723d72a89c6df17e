// Stand-in for androidx.preference.PreferenceManager, built on android-all: hands its preferences the app's
// default SharedPreferences, and while noCommit is set gathers their edits in one editor for a single apply.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    /** The shared editor while noCommit is set. */
    public SharedPreferences.Editor mEditor;
    public boolean mNoCommit;
    public PreferenceScreen mPreferenceScreen;
    private final Context context;

    public PreferenceManager(Context context) {
        this.context = context;
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getSharedPreferences() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** An editor for a preference to write to: the shared one while noCommit is set. */
    public SharedPreferences.Editor getEditor() {
        if (!mNoCommit) {
            return getSharedPreferences().edit();
        }
        if (mEditor == null) {
            mEditor = getSharedPreferences().edit();
        }
        return mEditor;
    }

    /** Applies a preference's edit, unless it waits for the shared apply. */
    public void commit(SharedPreferences.Editor editor) {
        if (!mNoCommit) {
            editor.apply();
        }
    }
}
