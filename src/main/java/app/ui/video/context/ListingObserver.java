/*
 * Passes each emitted value, cast to PagedList, to the search fragment's adapter through adapter.d.d. It
 * is skipped while either value or adapter is null.
 */
package app.ui.video.context;

import androidx.paging.PagedList;
import androidx.lifecycle.Observer;

public final class ListingObserver implements Observer {

	public final PostSearchFragment host;

	public ListingObserver(PostSearchFragment host) {
		this.host = host;
	}

	@Override
	public void onChanged(Object o) {
		PostSearchFragment fragment = host;
		PagedList pagedList = (PagedList) o;
		if (pagedList != null && fragment.adapter != null)
			fragment.adapter.d.d(pagedList);
	}
}
