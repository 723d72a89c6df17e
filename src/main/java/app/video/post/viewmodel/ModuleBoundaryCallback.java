/*
 * Turns paging boundary events into sync requests on VideoSyncViewModel, passing the same
 * arguments bundle each time. An empty list asks for a refresh and reaching the last item asks for
 * more. The item is cast to PostEntity, so any other type throws.
 */
package app.video.post.viewmodel;

import android.os.Bundle;

import androidx.paging.PagedList;

import com.reader.app.data.model.wordpress.video.PostEntity;


public class ModuleBoundaryCallback extends PagedList.BoundaryCallback {

    public final VideoSyncViewModel viewModel;
    public final Bundle arguments;

    public ModuleBoundaryCallback(VideoSyncViewModel viewModel, Bundle arguments) {
        super();
        this.viewModel = viewModel;
        this.arguments = arguments;
    }

    @Override
    public void onZeroItemsLoaded() {
        this.viewModel.enqueueRefresh(this.arguments);
    }

    @Override
    public void onItemAtEndLoaded(Object o) {
        PostEntity item = (PostEntity) o;
        this.viewModel.enqueueLoadMore(this.arguments);
    }
}
