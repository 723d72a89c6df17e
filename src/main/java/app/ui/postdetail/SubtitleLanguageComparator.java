/*
 * Sorts XSubtitle entries by subLanguage using the default locale's Collator, so the order follows
 * that locale's collation rules instead of raw character codes.
 */
package app.ui.postdetail;

import android.text.TextUtils;

import com.garlarex.app.model.streaming.XSubtitle;

import java.text.Collator;
import java.util.Comparator;

public final class SubtitleLanguageComparator implements Comparator {
    public static final SubtitleLanguageComparator instance = new SubtitleLanguageComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        XSubtitle object2 = (XSubtitle) obj;
        XSubtitle object3 = (XSubtitle) obj2;
        int DEFAULT_FLAG = VideoContextSheet.DEFAULT_FLAG;
        // A null or empty language sorts after any non-empty one; two such entries compare as equal.
        if (TextUtils.isEmpty(object2.subLanguage) || TextUtils.isEmpty(object3.subLanguage)) {
            return Boolean.compare(TextUtils.isEmpty(object2.subLanguage), TextUtils.isEmpty(object3.subLanguage));
        }
        Collator instance = Collator.getInstance();
        return instance.compare(object2.subLanguage, object3.subLanguage);
    }
}
