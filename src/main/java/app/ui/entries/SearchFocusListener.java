/*
 * Keeps EntrySearchFragment's query in step with its SearchView and hides the not-found view; when the
 * view gains focus for a new query, the view model clears the previous results.
 */
package app.ui.entries;

import android.view.View;

import com.garlarex.R;

public final class SearchFocusListener implements View.OnFocusChangeListener {

    public final EntrySearchFragment fragment;

    public SearchFocusListener(EntrySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (fragment.searchView != null) {
            fragment.searchQuery = fragment.searchView.getQuery().toString();
        }
        if (fragment.H != null) {
            fragment.H.findViewById(R.id.result_not_found).setVisibility(View.GONE);
        }
        if (hasFocus && fragment.viewModel != null) {
            fragment.viewModel.refresh();
        }
    }
}
