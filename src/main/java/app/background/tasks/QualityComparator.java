/*
 * Provides a shared singleton comparator over MediaItems that compares the string tags held in their
 * playbackProperties.tag properties; a tag that is not a String counts as empty.
 */
package app.background.tasks;

import android.text.TextUtils;

import com.google.android.exoplayer2.MediaItem;

import java.util.Comparator;

// Orders streams by their numeric quality tag.
public final class QualityComparator implements Comparator {
    public static final QualityComparator INSTANCE = new QualityComparator();

    @Override
    public final int compare(Object first, Object second) {
        MediaItem firstItem = (MediaItem) first;
        MediaItem secondItem = (MediaItem) second;
        Object firstTag = firstItem.playbackProperties.tag;
        String otherLabel = "";
        String label = firstTag instanceof String ? (String) firstTag : otherLabel;
        Object secondTag = secondItem.playbackProperties.tag;
        if (secondTag instanceof String) {
            otherLabel = (String) secondTag;
        }
        // Returns 0 when either tag is empty or not all digits, otherwise the difference of the
        // parsed values; "1080" against "720" gives 360, so sorting is ascending by number.
        return (TextUtils.isEmpty(label) || TextUtils.isEmpty(otherLabel)
                || !TextUtils.isDigitsOnly(label) || !TextUtils.isDigitsOnly(otherLabel))
                ? 0 : Integer.parseInt(label) - Integer.parseInt(otherLabel);
    }
}
