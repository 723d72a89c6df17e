// Stand-in for androidx.preference.PreferenceManager under its obfuscated name d.y.j_2 (fields `d` editor,
// `e` noCommit, `g` the screen), built on android-all: hands its preferences the app's default
// SharedPreferences, and while noCommit is set gathers their edits in one editor for a single apply.
package d.y;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceScreen;

public class j_2 {
    /** mEditor: the shared editor while noCommit is set. */
    public SharedPreferences.Editor d;
    /** mNoCommit. */
    public boolean e;
    /** mPreferenceScreen. */
    public PreferenceScreen g;
    private final Context context;

    public j_2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getSharedPreferences() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** An editor for a preference to write to: the shared one while noCommit is set. */
    public SharedPreferences.Editor getEditor() {
        if (!e) {
            return getSharedPreferences().edit();
        }
        if (d == null) {
            d = getSharedPreferences().edit();
        }
        return d;
    }

    /** Applies a preference's edit, unless it waits for the shared apply. */
    public void commit(SharedPreferences.Editor editor) {
        if (!e) {
            editor.apply();
        }
    }
}
