// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig under its obfuscated name: the one
// instance behind both names; obfuscated members call the real-named ones.
package e.e.d.z;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class g_2 extends FirebaseRemoteConfig {
    private static g_2 instance;

    private g_2() {
    }

    /** getInstance */
    public static synchronized g_2 c() {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    /** fetchAndActivate */
    public Task<Boolean> a() {
        return fetchAndActivate();
    }

    /** getBoolean */
    public boolean b(String key) {
        return getBoolean(key);
    }

    /** getLong */
    public long d(String key) {
        return getLong(key);
    }

    /** getString */
    public String e(String key) {
        return getString(key);
    }

    /** setDefaultsAsync */
    public Task<Void> f(int xmlResId) {
        return setDefaultsAsync(xmlResId);
    }
}
