/*
 * Toggles an entry's favorite flag in the database, reads the stored value back into the fragment,
 * and posts InvalidateMenuTask to the UI thread so the options menu shows the new state.
 */
package app.ui.entries;

import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;

import java.util.Collections;

public final class FavoriteUpdateTask implements Runnable {

    public final EntryDetailFragment fragment;

    public FavoriteUpdateTask(EntryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final EntryDetailFragment fragment = this.fragment;
        // Toggle the favorite state of the entry.
        if (fragment.l() == null) return;

        try {
            // Inside a background thread, update entry isFavorite col.
            AppDatabase2 database = ((MyApplication) fragment
                    .l()
                    .getApplicationContext())
                    .getDatabase();

            // A favorite of 1 is written as 0 and anything else as 1, matched by entryUrl.
            // favorite is then reloaded from the row found by entryId, so both keys must name the
            // same entry.
            database.updateFavorite(fragment.favorite == 1 ? 0 : 1, Collections.singletonList(fragment.entryUrl));

            // Query back the latest entry instance.
            fragment.favorite = database.getEntryById(fragment.entryId).isBookmarked;

            // Back on the UI thread, refresh the options menu.
            if (fragment.l() != null) {
                fragment.l().runOnUiThread(new InvalidateMenuTask(fragment));
            }
        } catch (Exception ignored) {
        }
    }
}
