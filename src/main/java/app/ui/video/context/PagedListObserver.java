/*
 * Forwards each emitted value, cast to PagedList, to the related-posts adapter through adapter.d.d. It
 * skips the value while it or the adapter is null.
 */
package app.ui.video.context;

import androidx.paging.PagedList;
import androidx.lifecycle.Observer;

public final class PagedListObserver implements Observer {

	public final RelatedPostsFragment host;

	public PagedListObserver(RelatedPostsFragment host) {
		this.host = host;
	}

	@Override
	public void onChanged(Object o) {
		RelatedPostsFragment fragment = host;
		PagedList pagedList = (PagedList) o;
		if (pagedList != null && fragment.adapter != null)
			fragment.adapter.d.d(pagedList);
	}
}
