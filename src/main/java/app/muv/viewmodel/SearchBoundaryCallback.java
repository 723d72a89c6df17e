/*
 * Connects end-of-list paging events for tagged search results to MuvSearchViewModel's load-more
 * request. An empty result list triggers nothing.
 */
package app.muv.viewmodel;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;

import app.main.core.data.model.post.muv.MuvPostTag;

public class SearchBoundaryCallback extends PagedList.BoundaryCallback<MuvPostTag> {
    public final MuvSearchViewModel viewModel;

    public SearchBoundaryCallback(MuvSearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onZeroItemsLoaded() {
    }

    @Override
    public void onItemAtEndLoaded(@NonNull MuvPostTag itemByPosition) {
        // Reads the view model's current searchQuery at the moment the end is reached.
        viewModel.loadMoreSearch(viewModel.searchQuery);
    }
}
