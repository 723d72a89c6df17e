/*
 * Orders XSubtitle objects by their subLanguage text with the default locale's Collator, so a
 * subtitle list can be sorted by language name through the shared INSTANCE.
 */
package app.background.tasks;

import android.text.TextUtils;

import com.garlarex.app.model.streaming.XSubtitle;

import java.net.CookieManager;
import java.text.Collator;
import java.util.Comparator;

public final class SubtitleLanguageComparator implements Comparator {
    public static final SubtitleLanguageComparator INSTANCE = new SubtitleLanguageComparator();

    @Override
    public int compare(Object obj, Object obj2) {
        XSubtitle xSubtitle = (XSubtitle) obj;
        XSubtitle xSubtitle2 = (XSubtitle) obj2;
        // reading the static makes sure PlayerActivity is initialised
        CookieManager cookieManager = PlayerActivity.cookieManager;
        // A null or empty language sorts after any other, and two of them count as equal (0); otherwise the Collator
        // decides, so "English" sorts before "French".
        return (TextUtils.isEmpty(xSubtitle.subLanguage) || TextUtils.isEmpty(xSubtitle2.subLanguage)) ? Boolean.compare(TextUtils.isEmpty(xSubtitle.subLanguage), TextUtils.isEmpty(xSubtitle2.subLanguage)) : Collator.getInstance().compare(xSubtitle.subLanguage, xSubtitle2.subLanguage);
    }
}
