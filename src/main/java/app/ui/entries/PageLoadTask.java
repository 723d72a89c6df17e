/*
 * Loads entry ids through EntryIdLoader.loadEntryIds. When the fragment is still J() and its l()
 * is not finishing, it posts PageIndexTask with the ids to the UI thread; any failure is
 * swallowed.
 */
package app.ui.entries;

public final class PageLoadTask implements Runnable {

    public final EntryPagerFragment.EntryIdLoader pageHolder;

    public final EntryPagerFragment fragment;

    public PageLoadTask(EntryPagerFragment.EntryIdLoader pageHolder,
                 EntryPagerFragment fragment) {
        this.pageHolder = pageHolder;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final EntryPagerFragment.EntryIdLoader pageHolder = this.pageHolder;
        try {
            int[] indexes = pageHolder.loadEntryIds();

            // Back on the UI thread, update the PageListener's page index.
            if (fragment.J() && fragment.l() != null) {
                if (!fragment.l().isFinishing()) {
                    fragment.l().runOnUiThread(new PageIndexTask(pageHolder, indexes));
                }
            }
        } catch (Exception ignored) {
        }
    }
}
