/*
 * Binds a loaded entry to its EntryDetailFragment on the UI thread; EntryLoadTask posts it. Nothing
 * happens when the fragment has gone, is no longer added, or the entry was not found.
 */
package app.ui.entries;

import app.data.model.FeedEntry;

public final class EntryBindTask implements Runnable {

    public final EntryDetailFragment.EntryLoader loader;
    public final FeedEntry entry;

    public EntryBindTask(EntryDetailFragment.EntryLoader loader, FeedEntry entry) {
        this.loader = loader;
        this.entry = entry;
    }

    @Override
    public void run() {
        EntryDetailFragment fragment = loader.fragmentRef.get();
        if (fragment != null && fragment.J() && fragment.H != null && entry != null) {
            fragment.bind(entry);
        }
    }
}
