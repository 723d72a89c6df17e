/*
 * Applies loaded entry ids to the pager on the UI thread. It stores the ids in the adapter, picks
 * the page to open and tells the page listener, and only then attaches the adapter and moves to
 * that page.
 */
package app.ui.entries;

public final class PageIndexTask implements Runnable {

    public final EntryPagerFragment.EntryIdLoader pageHolder;
    public final int[] indexes;

    public PageIndexTask(EntryPagerFragment.EntryIdLoader pageHolder, int[] indexes) {
        this.pageHolder = pageHolder;
        this.indexes = indexes;
    }

    @Override
    public final void run() {
        final EntryPagerFragment.EntryIdLoader pageHolder = this.pageHolder;
        final int[] indexes = this.indexes;

        try {
            // Get a weak reference to calling fragment.
            EntryPagerFragment fragment = pageHolder.fragmentRef.get();
            if (fragment == null) return;

            // Back on the UI thread, update the PageListener's page index.
            if (fragment.J() && indexes != null &&
                    indexes.length != 0) {

                // Set the adapter's entryIds' value.
                EntryPagerFragment.EntryPagerAdapter adapter = fragment.pagerAdapter;
                if (adapter == null) return;
                // entryIds is assigned before setAdapter, so the adapter already holds the ids
                // when the pager attaches it.
                adapter.entryIds = indexes;


                // Without a known entry id, default to position 0.
                int position;

                // A known entryId selects its own index. For example, ids [5, 9, 12] with entryId
                // 9 give position 1 and an indicator call of (1, 3). An id missing from the list
                // falls back to position 0.
                if (fragment.entryId != 0) {
                    // Find the entry to display inside the view pager.
                    position = 0;
                    for (int i = 0, length = indexes.length; i < length; i++) {
                        if (indexes[i] == fragment.entryId) {
                            position = i;
                            break;
                        }
                    }

                    // Invoke the page listener, so that the activity's ActionBar can be
                    // updated with correct subtitle info.
                    EntryPagerFragment.PageChangeListener listener = fragment.pageListener;
                    if (listener != null) {
                        listener.updatePageIndicator(position, indexes.length);
                    }
                } else {
                    // Update page indicator the first time.
                    fragment.entryId = indexes[0];
                    position = 0;

                    EntryPagerFragment.PageChangeListener listener = fragment.pageListener;
                    if (listener != null) {
                        listener.updatePageIndicator(position, indexes.length);
                    }
                }

                // Set the ViewPager2 adapter.
                fragment.viewPager.setAdapter(fragment.pagerAdapter);

                // Now set view pager's current item position.
                fragment.viewPager.d(position, false);
            }
        } catch (Exception ignored) {
        }
    }
}
