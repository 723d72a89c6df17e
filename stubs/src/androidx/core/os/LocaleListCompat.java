// Stand-in for androidx.core.os.LocaleListCompat over android.os.LocaleList: b(int) is get(int).
package androidx.core.os;

import android.os.LocaleList;
import java.util.Locale;

public class LocaleListCompat {
    private final LocaleList list;

    public LocaleListCompat(LocaleList list) {
        this.list = list;
    }

    public Locale b(int index) {
        return list.get(index);
    }
}
