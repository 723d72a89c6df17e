/*
 * Submits a PostCacheLoader for the fragment's viewModel to that viewModel's background executor,
 * but only when J() returns true and the viewModel is set.
 */
package app.ui.video.context;

import app.muv.viewmodel.PostCacheLoader;
import app.muv.viewmodel.RelatedPostsViewModel;

public final class RefreshRunnable implements Runnable {

    public final RelatedMuvFragment fragment;

    public RefreshRunnable(RelatedMuvFragment f) { this.fragment = f; }

    @Override public final void run() {
        RelatedMuvFragment f = this.fragment;
        if (f.J()) {
            RelatedPostsViewModel vm = f.viewModel;
            if (vm != null) {
                vm.executors.backgroundExecutor.execute(new PostCacheLoader(vm));
            }
        }
    }
}
