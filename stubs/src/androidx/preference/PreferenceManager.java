// Stand-in for androidx.preference.PreferenceManager; its fields and work are in the obfuscated d.y.j_2,
// which it extends.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

import d.y.j_2;

public class PreferenceManager extends j_2 {
    public PreferenceManager(Context context) {
        super(context);
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
