/*
 * Click handler for RelatedPostsFragment that calls enqueueLoadMore on its RelatedPostsViewModel.
 * With no view model yet, the click is dropped. Each further click enqueues again, with no
 * debounce here.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.view.View;

import app.mub.viewmodel.RelatedPostsViewModel;

public final class RetryClickListenerFragment implements View.OnClickListener {
    public final RelatedPostsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RelatedPostsFragment relatedPostsFragment = this.fragment;
        RelatedPostsViewModel relatedPostsViewModel = relatedPostsFragment.viewModel;
        if (relatedPostsViewModel != null) {
            relatedPostsViewModel.enqueueLoadMore();
        }
    }

    public RetryClickListenerFragment(RelatedPostsFragment fragment) {
        this.fragment = fragment;
    }
}
