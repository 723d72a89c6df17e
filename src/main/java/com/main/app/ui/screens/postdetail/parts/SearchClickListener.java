/*
 * On click, passes MubSearchFragment's stored searchQuery and true to searchView.B. Nothing
 * happens when the query is null or empty, or when searchView is null.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchClickListener implements View.OnClickListener {
    public final MubSearchFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MubSearchFragment mubSearchFragment = this.fragment;
        if (!TextUtils.isEmpty(mubSearchFragment.searchQuery)) {
            SearchView searchView = mubSearchFragment.searchView;
            if (searchView != null) {
                searchView.B(mubSearchFragment.searchQuery, true);
            }
        }
    }

    public SearchClickListener(MubSearchFragment fragment) {
        this.fragment = fragment;
    }
}
