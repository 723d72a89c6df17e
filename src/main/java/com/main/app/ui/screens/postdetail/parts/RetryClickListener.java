/*
 * On click, asks YoutubeMubFragment's RelatedPostsViewModel to enqueue loading more posts. A click
 * before the view model exists does nothing, and each repeated click calls enqueueLoadMore again.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.view.View;

import app.mub.viewmodel.RelatedPostsViewModel;

public final class RetryClickListener implements View.OnClickListener {
    public final YoutubeMubFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        YoutubeMubFragment youtubeMubFragment = this.fragment;
        RelatedPostsViewModel relatedPostsViewModel = youtubeMubFragment.viewModel;
        if (relatedPostsViewModel != null) {
            relatedPostsViewModel.enqueueLoadMore();
        }
    }

    public RetryClickListener(YoutubeMubFragment fragment) {
        this.fragment = fragment;
    }
}
