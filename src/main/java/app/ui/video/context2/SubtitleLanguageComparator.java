/*
 * Orders XSubtitle items by subLanguage using the default locale's Collator. If either language is
 * null or empty it sorts after any named language, and two such entries count as equal, so "English"
 * against "" gives a negative value.
 */
package app.ui.video.context2;

import android.text.TextUtils;

import com.garlarex.app.model.streaming.XSubtitle;

import java.text.Collator;
import java.util.Comparator;

public final class SubtitleLanguageComparator implements Comparator {
    public static final SubtitleLanguageComparator COMPARATOR = new SubtitleLanguageComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        // The raw Comparator casts both arguments, so passing anything other than XSubtitle throws
        // ClassCastException.
        final XSubtitle first = (XSubtitle) o1;
        final XSubtitle second = (XSubtitle) o2;
        final int DEFAULT_STATE = 0;
        final boolean firstEmpty = TextUtils.isEmpty(first.subLanguage);
        final boolean secondEmpty = TextUtils.isEmpty(second.subLanguage);
        if (firstEmpty || secondEmpty) {
            return firstEmpty == secondEmpty ? DEFAULT_STATE : (firstEmpty ? 1 : -1);
        }
        return Collator.getInstance().compare(first.subLanguage, second.subLanguage);
    }
}
