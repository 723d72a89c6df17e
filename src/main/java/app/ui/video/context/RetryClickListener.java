/*
 * Asks the related-posts view model to load more. It does nothing if the host's viewModel is still
 * null.
 */
package app.ui.video.context;

import android.view.View;

import app.muv.viewmodel.RelatedPostsViewModel;

public final class RetryClickListener implements View.OnClickListener {

	public final RelatedPostsFragment host;

	public RetryClickListener(RelatedPostsFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		RelatedPostsViewModel viewModel = host.viewModel;
		if (viewModel != null) viewModel.loadMore();
	}
}
