/*
 * Click handler that asks the related-video fragment's view model to enqueueLoadMoreWork, doing
 * nothing while that view model is still null.
 */
package app.ui.video.context2;

import android.view.View;

import app.video.post.viewmodel.RelatedVideoViewModel;

public final class LoadMoreClickListener implements View.OnClickListener {
    public final RelatedVideoFragment fragment;

    @Override
    public final void onClick(View view) {
        RelatedVideoViewModel relatedVideoViewModel = this.fragment.viewModel;
        if (relatedVideoViewModel != null) {
            relatedVideoViewModel.enqueueLoadMoreWork();
        }
    }

    public LoadMoreClickListener(RelatedVideoFragment relatedFragment) {
        this.fragment = relatedFragment;
    }
}
