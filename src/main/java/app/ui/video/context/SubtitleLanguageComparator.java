/*
 * Orders subtitles by subLanguage using the default-locale Collator, so names sort by local
 * collation rules rather than raw character codes. When either side's language is null or empty,
 * the pair compares as equal, so such entries keep their relative order under a stable sort.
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
        return !TextUtils.isEmpty(left.subLanguage) && !TextUtils.isEmpty(right.subLanguage)
                ? Collator.getInstance().compare(left.subLanguage, right.subLanguage) : 0;
    }
}
