/*
 * Runnable that deletes one post by id through the view model's repository. A null view model
 * throws before the delete, while any exception from the delete itself is swallowed.
 */
package app.mub.viewmodel;

import java.util.Objects;

public final class PostRemovalTask implements Runnable {
    public final ModuleSyncViewModel viewModel;
    public final int postId;

    public PostRemovalTask(ModuleSyncViewModel viewModel, int postId) {
        this.viewModel = viewModel;
        this.postId = postId;
    }

    @Override
    public final void run() {
        ModuleSyncViewModel viewModel = this.viewModel;
        int id = this.postId;
        Objects.requireNonNull(viewModel);

        try {
            viewModel.repository.removePost(id);
        } catch (Exception ignored) {
        }
    }
}
