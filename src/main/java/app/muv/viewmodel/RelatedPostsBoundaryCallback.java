package app.muv.viewmodel;

import androidx.paging.PagedList;

import com.garlarex.app.model.muv.MuvPostItem;

/** Asks for the next page of related posts when the list reaches its end. */
public class RelatedPostsBoundaryCallback extends PagedList.BoundaryCallback<MuvPostItem> {
    public final RelatedPostsViewModel viewModel;

    public RelatedPostsBoundaryCallback(RelatedPostsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onItemAtEndLoaded(MuvPostItem itemAtEnd) {
        viewModel.loadMore();
    }
}
