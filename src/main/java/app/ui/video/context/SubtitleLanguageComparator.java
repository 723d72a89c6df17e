/*
 * Orders subtitles by subLanguage using the default-locale Collator, so names sort by local
 * collation rules rather than raw character codes. A null or empty language sorts after any named
 * one, and two such entries compare as equal, so they keep their relative order under a stable sort.
 */
package app.ui.video.context;

import android.text.TextUtils;

import com.garlarex.app.model.streaming.XSubtitle;

import java.text.Collator;
import java.util.Comparator;

public final class SubtitleLanguageComparator implements Comparator {
    public static final SubtitleLanguageComparator INSTANCE = new SubtitleLanguageComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        final XSubtitle left = (XSubtitle) lhs;
        final XSubtitle right = (XSubtitle) rhs;
        if (TextUtils.isEmpty(left.subLanguage) || TextUtils.isEmpty(right.subLanguage)) {
            return Boolean.compare(TextUtils.isEmpty(left.subLanguage), TextUtils.isEmpty(right.subLanguage));
        }
        return Collator.getInstance().compare(left.subLanguage, right.subLanguage);
    }
}
