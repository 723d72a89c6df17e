package app.video.post.viewmodel;

import app.ads.model.post.SearchVideoEntity;

import d.w.h_2;

public class SearchBoundaryCallback extends h_2.c_2 {

    public final SearchViewModel viewModel;

    public SearchBoundaryCallback(SearchViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    /**
     * Queues a load-more for the query the view model holds when this fires, not for a query fixed
     * when the callback was built.
     */
    @Override
    public void a(Object o) {
        SearchVideoEntity item = (SearchVideoEntity) o;

        // loads more results for the current search query
        this.viewModel.enqueueSearchLoadMore(this.viewModel.searchQuery);
    }

    @Override
    public void b() {
    }
}
