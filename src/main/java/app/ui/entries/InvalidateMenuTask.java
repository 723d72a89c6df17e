/*
 * Calls invalidateOptionsMenu on the fragment's l(); FavoriteUpdateTask posts this with
 * runOnUiThread after changing the favorite flag.
 */
package app.ui.entries;

import android.app.Activity;

public final class InvalidateMenuTask implements Runnable {

    public final EntryDetailFragment fragment;

    public InvalidateMenuTask(EntryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Back on the UI thread, refresh the options menu.
        Activity activity = fragment.l();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }
}
