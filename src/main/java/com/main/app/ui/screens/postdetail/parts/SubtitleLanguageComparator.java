/*
 * Orders subtitles by language name with the default locale's Collator; a subtitle whose language
 * is null or empty sorts after any named one, and two such subtitles compare equal.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.text.TextUtils;

import com.garlarex.app.model.streaming.XSubtitle;

import java.text.Collator;
import java.util.Comparator;

public final class SubtitleLanguageComparator implements Comparator<XSubtitle> {
    /**
     * A shared instance, since the comparator holds no state.
     */
    public static final SubtitleLanguageComparator INSTANCE =
            new SubtitleLanguageComparator();

    @Override
    public final int compare(XSubtitle a, XSubtitle b) {
        if (TextUtils.isEmpty(a.subLanguage) || TextUtils.isEmpty(b.subLanguage)) {
            return Boolean.compare(TextUtils.isEmpty(a.subLanguage), TextUtils.isEmpty(b.subLanguage));
        }
        return Collator.getInstance().compare(a.subLanguage, b.subLanguage);
    }
}
