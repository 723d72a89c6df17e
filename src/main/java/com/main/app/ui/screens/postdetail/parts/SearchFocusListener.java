/*
 * On any focus change of the search view, copies its current query into MubSearchFragment.query
 * and hides the empty view. Only when focus is gained does it call searchHelper.onFocus().
 */
package com.main.app.ui.screens.postdetail.parts;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final MubSearchFragment fragment;

    public SearchFocusListener(MubSearchFragment mubSearchFragment) {
        this.fragment = mubSearchFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        MubSearchFragment fragment = this.fragment;
        try {
            // If the query cannot be read, the error is logged and the old query is kept, but the
            // steps below still run.
            fragment.searchQuery = fragment.searchView.getQuery().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.resultNotFoundView.setVisibility(View.GONE);
        if (z) {
            fragment.viewModel.refresh();

        }
    }
}
