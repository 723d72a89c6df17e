package com.main.app.ui.viewmodel.posts.mub;

import app.mub.viewmodel.SearchPostsViewModel;
import app.mub.viewmodel.SearchResultObserver;

/** The name MubSearchFragment uses for SearchResultObserver: loads the next search page at the list's end. */
public class SearchBoundaryCallback extends SearchResultObserver {
    public SearchBoundaryCallback(SearchPostsViewModel viewModel) {
        super(viewModel);
    }
}
