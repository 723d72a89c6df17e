/*
 * Sets the related-posts footer from the first work entry: showLoadingMore while it is unfinished,
 * showLoadMoreButton once it finishes. Null or empty lists change nothing.
 */
package app.ui.video.context;

import androidx.work.WorkInfo;

import app.ui.postdetail.VideoPostDetailFragment;
import androidx.lifecycle.Observer;

import java.util.List;

public final class ContentStateObserver implements Observer {

	public final RelatedPostsFragment host;

	public ContentStateObserver(RelatedPostsFragment host) {
		this.host = host;
	}

	@Override
	public void onChanged(Object o) {
		// host is used through its VideoPostDetailFragment supertype, where both footer methods
		// are called.
		VideoPostDetailFragment fragment = host;
		List workInfos = (List) o;
		if (workInfos != null && !workInfos.isEmpty()) {
			WorkInfo workInfo = (WorkInfo) workInfos.get(0);
			if (!workInfo.getState().isFinished())
				fragment.showLoadingMore();
			else
				fragment.showLoadMoreButton();
		}
	}
}
