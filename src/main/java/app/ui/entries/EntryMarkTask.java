/*
 * Sets the read status of one entry, found by id, to 0 in the database; EntryPageChangeListener
 * runs it on a thread pool when a page is shown.
 */
package app.ui.entries;

import android.content.Context;

import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;

import java.util.Collections;

public final class EntryMarkTask implements Runnable {
    public final Context context;
    public final int entryId;

    public EntryMarkTask(Context context,
                         int entryId) {
        this.context = context;
        this.entryId = entryId;
    }

    @Override
    public final void run() {
        Context context = this.context;
        int entryId = this.entryId;
            try {
                // Update the read status of current displayed entry.
                AppDatabase2 database = ((MyApplication) context)
                        .getDatabase();
                database.updateReadStatus(0, Collections.singletonList(database.findEntry(entryId)));
            } catch (Exception ignored) {
            }
    }
}
