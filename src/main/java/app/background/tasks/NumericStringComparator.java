/*
 * Orders y0 items by the number written in each item's b.h string; one shared INSTANCE serves all
 * callers.
 */
package app.background.tasks;

import android.text.TextUtils;

import e.e.b.b.y0;

import java.util.Comparator;

@SuppressWarnings({"ConstantConditions", "rawtypes", "Java8ListSort"})
public final class NumericStringComparator implements Comparator {
    public static final NumericStringComparator INSTANCE = new NumericStringComparator();

    @Override
    public final int compare(Object firstObj, Object secondObj) {
        y0 first = (y0) firstObj;
        y0 second = (y0) secondObj;
        String firstVal = ((first.b.h instanceof String) ? (String) first.b.h : "");
        String secondVal = (second.b.h instanceof String) ? (String) second.b.h : "";
        // Both values must be non-empty and all digits, otherwise the pair compares as equal. For
        // example, 12 against 9 returns 3, so 9 sorts first where text order would put 12 first.
        return (!firstVal.isEmpty() && !secondVal.isEmpty() && TextUtils.isDigitsOnly(firstVal) && TextUtils.isDigitsOnly(secondVal)) ? Integer.parseInt(firstVal) - Integer.parseInt(secondVal) : 0;
    }
}
