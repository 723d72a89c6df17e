/*
 * When the search list reaches its last item, asks SearchViewModel to queue a load-more for its
 * searchQuery as it stands at that moment. An empty list triggers nothing.
 */
package app.video.post.viewmodel;

import androidx.paging.PagedList;

import app.ads.model.post.SearchVideoEntity;


public class SearchBoundaryCallback extends PagedList.BoundaryCallback {

    public final SearchViewModel viewModel;

    public SearchBoundaryCallback(SearchViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public void onItemAtEndLoaded(Object o) {
        SearchVideoEntity item = (SearchVideoEntity) o;

        // loads more results for the current search query
        this.viewModel.enqueueSearchLoadMore(this.viewModel.searchQuery);
    }

    @Override
    public void onZeroItemsLoaded() {
    }
}
