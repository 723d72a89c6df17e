/*
 * Orders MediaItems by the number written in each item's playbackProperties.tag string; one shared
 * INSTANCE serves all callers.
 */
package app.background.tasks;

import android.text.TextUtils;

import com.google.android.exoplayer2.MediaItem;

import java.util.Comparator;

@SuppressWarnings({"ConstantConditions", "rawtypes", "Java8ListSort"})
public final class NumericStringComparator implements Comparator {
    public static final NumericStringComparator INSTANCE = new NumericStringComparator();

    @Override
    public final int compare(Object firstObj, Object secondObj) {
        MediaItem first = (MediaItem) firstObj;
        MediaItem second = (MediaItem) secondObj;
        String firstVal = ((first.playbackProperties.tag instanceof String) ? (String) first.playbackProperties.tag : "");
        String secondVal = (second.playbackProperties.tag instanceof String) ? (String) second.playbackProperties.tag : "";
        // Both values must be non-empty and all digits, otherwise the pair compares as equal. For
        // example, 12 against 9 returns 3, so 9 sorts first where text order would put 12 first.
        return (!firstVal.isEmpty() && !secondVal.isEmpty() && TextUtils.isDigitsOnly(firstVal) && TextUtils.isDigitsOnly(secondVal)) ? Integer.parseInt(firstVal) - Integer.parseInt(secondVal) : 0;
    }
}
