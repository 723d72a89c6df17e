/*
 * Retry task posted by ErrorStateObserver. If J() is true and viewModel is set, it submits a
 * PostCacheLoader for that view model to the view model's backgroundExecutor.
 */
package app.ui.video.context;

import app.muv.viewmodel.PostCacheLoader;

public final class RefreshTaskRunnable implements Runnable {

	public final RelatedPostsFragment host;

	public RefreshTaskRunnable(RelatedPostsFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		RelatedPostsFragment fragment = host;
		if (fragment.J() && fragment.viewModel != null)
			fragment.viewModel.executors.backgroundExecutor
				.execute(new PostCacheLoader(fragment.viewModel));
	}
}
