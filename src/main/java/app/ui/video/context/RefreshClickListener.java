/*
 * Forwards a click to the fragment's viewModel.loadMore, and does nothing while that viewModel
 * field is null.
 */
package app.ui.video.context;

import android.view.View;

import app.muv.viewmodel.RelatedPostsViewModel;

public final class RefreshClickListener implements View.OnClickListener {

    public final RelatedMuvFragment fragment;

    public RefreshClickListener(RelatedMuvFragment f) { this.fragment = f; }

    @Override public final void onClick(View v) {
        RelatedPostsViewModel vm = this.fragment.viewModel;
        if (vm != null) vm.loadMore();
    }
}
