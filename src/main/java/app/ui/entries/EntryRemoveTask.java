/*
 * Resets the read and new status of the host fragment's entry to 0 in the database, looking the
 * entry up by entryId.
 */
package app.ui.entries;

import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;

import java.util.Collections;
import java.util.List;

public final class EntryRemoveTask implements Runnable {

    public final EntryDetailFragment fragment;

    public EntryRemoveTask(EntryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        EntryDetailFragment fragment = this.fragment;
        try {
            if (fragment.l() != null) {
                // Open the database.
                AppDatabase2 database = ((MyApplication) fragment.l().getApplicationContext())
                        .getDatabase();

                // Both updates take the same one-element list. If l() is null nothing happens, and
                // a failure between the two updates is swallowed, leaving only the first applied.
                List entries = Collections.singletonList(database.findEntry(fragment.entryId));

                database.updateReadStatus(0, entries);
                database.updateNewStatus(0, entries);
            }
        } catch (Exception ignored) {
        }
    }
}
