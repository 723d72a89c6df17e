/*
 * Same footer logic as ContentStateObserver, for RelatedPostsAltFragment: an unfinished first
 * entry calls showLoadingMore, a finished one calls showLoadMoreButton, and null or empty lists
 * are ignored.
 */
package app.ui.video.context;

import androidx.work.WorkInfo;

import app.ui.postdetail.VideoPostDetailFragment;
import androidx.lifecycle.Observer;

import java.util.List;

public final class ContentStateObserverAlt implements Observer {

	public final RelatedMuvFragment host;

	public ContentStateObserverAlt(RelatedMuvFragment host) {
		this.host = host;
	}

	@Override
	public void onChanged(Object o) {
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
