// Stand-in for androidx.core.os.ConfigurationCompat.
package androidx.core.os;

import android.content.res.Configuration;

public class ConfigurationCompat {
    public static LocaleListCompat getLocales(Configuration configuration) {
        // Needs API 24; the library doesn't.
        return new LocaleListCompat(configuration.getLocales());
    }
}
