/*
 * Loads one FeedEntry through the EntryDetailFragment.EntryLoader. Only if the fragment's J() is
 * true and its l() result exists and is not finishing does it post an EntryBindTask with the
 * loader and the entry through runOnUiThread. Any exception, including one from loadEntry, is
 * swallowed and nothing is bound.
 */
package app.ui.entries;

import app.data.model.FeedEntry;

public final class EntryLoadTask implements Runnable {

    public final EntryDetailFragment.EntryLoader loader;
    public final EntryDetailFragment fragment;

    public EntryLoadTask(EntryDetailFragment.EntryLoader loader, EntryDetailFragment fragment) {
        this.loader = loader;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            FeedEntry entry = loader.loadEntry();
            if (fragment.J() && fragment.l() != null && !fragment.l().isFinishing()) {
                fragment.l().runOnUiThread(new EntryBindTask(loader, entry));
            }
        } catch (Exception ignored) {
        }
    }
}
