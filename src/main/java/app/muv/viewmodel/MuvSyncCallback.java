/*
 * Turns paging boundary events for a list of post rows into sync requests on MuvSyncViewModel. It
 * passes the same argument bundle each time, so the worker always gets the same module and
 * category ids.
 */
package app.muv.viewmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;

import com.main.app.data.model.posts.muv.MuvPostRow;

public class MuvSyncCallback extends PagedList.BoundaryCallback<MuvPostRow> {
    public final MuvSyncViewModel syncViewModel;
    public final Bundle arguments;

    public MuvSyncCallback(MuvSyncViewModel syncViewModel, Bundle arguments) {
        this.syncViewModel = syncViewModel;
        this.arguments = arguments;
    }

    @Override
    public void onZeroItemsLoaded() {
        // An empty list asks for a first-page refresh, which the view model only enqueues when the
        // stored page number is 1.
        syncViewModel.enqueueRefresh(arguments);
    }

    @Override
    public void onItemAtEndLoaded(@NonNull MuvPostRow itemByPosition) {
        syncViewModel.enqueueLoadMore(arguments);
    }
}
