// Stand-in for androidx.core.os.ConfigurationCompat under its obfuscated name: F = getLocales.
package d.j.b;

import android.content.res.Configuration;
import androidx.core.os.LocaleListCompat;

public class g_2 {
    public static LocaleListCompat F(Configuration configuration) {
        return new LocaleListCompat(configuration.getLocales());
    }
}
