/*
 * Turns paging boundary events for one module's post list into background sync. An empty list asks
 * the view model for a refresh, and reaching the last loaded item asks for another page, both with
 * the same argument bundle.
 */
package app.mub.viewmodel;

import android.os.Bundle;

import androidx.paging.PagedList;

import com.main.app.data.local.entity.posts.MubPost;

public class ModuleSyncObserver extends PagedList.BoundaryCallback<MubPost> {

    public final ModuleSyncViewModel viewModel;
    public final Bundle args;

    public ModuleSyncObserver(ModuleSyncViewModel viewModel, Bundle args) {
        this.viewModel = viewModel;
        this.args = args;
    }

    @Override
    public void onZeroItemsLoaded() {
        this.viewModel.enqueueRefresh(this.args);
    }

    @Override
    public void onItemAtEndLoaded(MubPost itemAtEnd) {
        this.viewModel.enqueueLoadMore(this.args);
    }

}
