// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig under its obfuscated name: the one
// instance behind both names; obfuscated members call the real-named ones. Kept for the two lines that still
// call it by this name: the premium dialog JSON read in AppConfig.getAppPremiumDialogJson (the premium gate)
// and the expiry days read in ExpiredItemsCleaner.
package e.e.d.z;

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

    /** getLong */
    public long d(String key) {
        return getLong(key);
    }

    /** getString */
    public String e(String key) {
        return getString(key);
    }
}
