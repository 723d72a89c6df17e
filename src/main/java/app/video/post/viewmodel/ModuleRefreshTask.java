/*
 * Runs the repository's refresh for one module id off the caller's thread. Any exception is
 * swallowed, so a failed refresh ends silently with no retry.
 */
package app.video.post.viewmodel;

public final class ModuleRefreshTask implements Runnable {

    public final VideoSyncViewModel viewModel;

    public final int moduleId;

    public ModuleRefreshTask(VideoSyncViewModel viewModel, int moduleId) {
        this.viewModel = viewModel;
        this.moduleId = moduleId;
    }

    @Override
    public final void run() {
        try {
            viewModel.repository.refreshModule(moduleId);
        }
        catch (Exception ignored) {
        }
    }
}
