/*
 * Asks the fragment's RelatedPostsViewModel to load more related posts on click; nothing happens
 * if the view model has not been created yet.
 */
package app.ui.postdetail;

import android.view.View;

import app.wp.viewmodel.RelatedPostsViewModel;

public final class RefreshClickListener implements View.OnClickListener {
    public final WpPostFragment fragment;

    public RefreshClickListener(WpPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RelatedPostsViewModel viewModel = this.fragment.viewModel;
        if (viewModel != null) {
            viewModel.loadMore();
        }
    }
}
