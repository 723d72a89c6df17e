/*
 * Hands each emitted paged list to the list adapter's d.d; null values and a missing adapter are
 * ignored.
 */
package app.ui.entries;

public final class SearchResultsObserver implements androidx.lifecycle.Observer {

    public final EntryListFragment fragment;

    public SearchResultsObserver(EntryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object feedState) {
        // Submit the new paged list to the list adapter.
        EntryListFragment fragment = this.fragment;
        androidx.paging.PagedList entries = (androidx.paging.PagedList) feedState;
        if (entries != null) {
            if (fragment.listAdapter != null) {
                fragment.listAdapter.d.d(entries);
            }
        }
    }
}
