/*
 * Boundary callback for the related-video list in which neither end event queues any fetch. The
 * view model passed in is not kept.
 */
package app.video.post.viewmodel;

import androidx.paging.PagedList;

import com.garlarex.app.model.related.RelatedVideoEntity;


public class RelatedBoundaryCallback extends PagedList.BoundaryCallback {

    public RelatedBoundaryCallback(RelatedVideoViewModel viewModel) {
        super();
    }

    @Override
    public void onItemAtEndLoaded(Object o) {
        RelatedVideoEntity item = (RelatedVideoEntity) o;
    }

    @Override
    public void onZeroItemsLoaded() {
    }
}
