/*
 * Clears one muv module's cached posts (muv_post rows of that module) before a refresh loads its
 * first page again.
 */
package com.main.app.ui.viewmodel.modules.muv;

import app.muv.viewmodel.MuvSyncViewModel;

public final class MuvRefreshRunnable implements Runnable {
    public final MuvSyncViewModel viewModel;
    public final int moduleId;

    public MuvRefreshRunnable(MuvSyncViewModel viewModel, int moduleId) {
        this.viewModel = viewModel;
        this.moduleId = moduleId;
    }

    @Override
    public void run() {
        viewModel.repository.removeMuvPosts(moduleId);
    }
}
