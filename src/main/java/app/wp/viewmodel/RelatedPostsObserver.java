/*
 * Boundary callback whose constructor keeps nothing and whose end-of-list and empty-list hooks are
 * empty, so reaching either boundary starts no load.
 */
package app.wp.viewmodel;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;

import com.garlarex.app.data.entity.WpPostEntity;

public class RelatedPostsObserver extends PagedList.BoundaryCallback<WpPostEntity> {
    public RelatedPostsObserver(RelatedPostsViewModel wpPostRelatedItems) {
    }

    @Override
    public void onItemAtEndLoaded(@NonNull WpPostEntity wpPostEntity) {
    }

    @Override
    public void onZeroItemsLoaded() {
    }
}
