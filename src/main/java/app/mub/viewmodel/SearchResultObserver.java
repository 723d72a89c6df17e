/*
 * Boundary callback that asks for the next search page, using the view model's current query, when
 * the last loaded item is reached. An empty result list queues nothing.
 */
package app.mub.viewmodel;

import androidx.paging.PagedList;

import com.main.app.data.model.entity.mub.MubPostRelated;

public class SearchResultObserver extends PagedList.BoundaryCallback<MubPostRelated> {

    public final SearchPostsViewModel viewModel;

    public SearchResultObserver(SearchPostsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onZeroItemsLoaded() {
    }

    @Override
    public void onItemAtEndLoaded(MubPostRelated itemAtEnd) {
        this.viewModel.enqueueLoadMore(this.viewModel.searchQuery);
    }
}
