/*
 * Hands each paged list of feed search results to EntrySearchFragment's adapter, and hides the
 * no-results view once results are there.
 */
package app.ui.entries;

import android.view.View;

import androidx.paging.PagedList;

import com.garlarex.R;

public final class SearchListObserver implements androidx.lifecycle.Observer {

    public final EntrySearchFragment fragment;

    public SearchListObserver(EntrySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object results) {
        PagedList list = (PagedList) results;
        if (list == null || fragment.adapter == null) return;
        fragment.adapter.d.d(list);
        if (!list.isEmpty() && fragment.H != null) {
            fragment.H.findViewById(R.id.result_not_found).setVisibility(View.GONE);
        }
    }
}
