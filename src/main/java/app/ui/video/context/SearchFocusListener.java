/*
 * Copies the search box text into searchQuery and hides the empty-result view on every focus
 * change. It notifies the view model only when focus is gained.
 */
package app.ui.video.context;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener {

	public final PostSearchFragment host;

	public SearchFocusListener(PostSearchFragment host) {
		this.host = host;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		PostSearchFragment fragment = host;
		// Reading the query is guarded, and a failure is only printed, so the empty view below is
		// still hidden.
		try {
			fragment.searchQuery = fragment.searchView.getQuery().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		host.emptyResultView.setVisibility(View.GONE);
		if (hasFocus) {
			fragment.viewModel.refreshSearchResults();
		}
	}
}
