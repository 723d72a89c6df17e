/*
 * Forwards a click to the owning fragment's view model as a request to enqueue its load-more work.
 * The click does nothing while that view model is still null.
 */
package app.ui.video.context2;

import android.view.View;

import androidx.annotation.NonNull;

import app.video.post.viewmodel.RelatedVideoViewModel;

public final class ControlClickListener implements View.OnClickListener {
    public final RelatedVideoFragment2 owner;

    public ControlClickListener(@NonNull RelatedVideoFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        RelatedVideoViewModel viewModel = owner.viewModel;
        if (viewModel != null) {
            viewModel.enqueueLoadMoreWork();
        }
    }
}
