package app.mub.viewmodel;

import androidx.paging.PagedList;

import com.main.app.common.model.wp.db.CachedPost;

/** Asks for the next page of related posts when the list reaches its end. */
public class RelatedPostsBoundaryCallback extends PagedList.BoundaryCallback<CachedPost> {
    public final RelatedPostsViewModel viewModel;

    public RelatedPostsBoundaryCallback(RelatedPostsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onItemAtEndLoaded(CachedPost itemAtEnd) {
        viewModel.enqueueLoadMore();
    }
}
