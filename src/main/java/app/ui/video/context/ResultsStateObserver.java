/*
 * Drives the search screen's loading bar and empty-result panel from a list of work entries of
 * type WorkInfo. Only the first entry is read. While it is unfinished, the bar shows and the panel hides.
 * Once it finishes, the bar hides, and if the output flags no results or a failure, the panel
 * shows the text and buttons for that case.
 */
package app.ui.video.context;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.WorkInfo;

import app.config.AppConfig;
import com.main.app.util.HttpClientFactory;
import com.garlarex.R;
import androidx.lifecycle.Observer;

import java.util.List;

public final class ResultsStateObserver implements Observer {

	public final PostSearchFragment host;

	public ResultsStateObserver(PostSearchFragment host) {
		this.host = host;
	}

	@Override
	public void onChanged(Object o) {
		PostSearchFragment fragment = host;
		List workInfos = (List) o;
		if (workInfos != null && !workInfos.isEmpty()) {
			// Entries after index 0 are ignored.
			WorkInfo workInfo = (WorkInfo) workInfos.get(0);
			boolean isFinished = workInfo.getState().isFinished();
			Data output = workInfo.getOutputData();
			// Both flags default to false when the key is absent, so a finished run without them
			// leaves the panel untouched.
			boolean noResultsFound = output.getBoolean("no_results_found", false);
			boolean hasFailed = output.getBoolean("is_has_failed", false);
			if (!isFinished) {
				fragment.emptyResultView.setVisibility(View.GONE);
				// loadingBar may be null, so each use is checked; emptyResultView is used without
				// a check.
				if (fragment.loadingBar != null)
					fragment.loadingBar.setVisibility(View.VISIBLE);
			}
			else {
				if (fragment.loadingBar != null)
					fragment.loadingBar.setVisibility(View.GONE);
				if (noResultsFound || hasFailed) {
					fragment.emptyResultView.setVisibility(View.VISIBLE);
					View m = fragment.emptyResultView;
					TextView msg1 = m.findViewById(R.id.msg_1);
					TextView msg2 = m.findViewById(R.id.msg_2);
					Button retryBtn = m.findViewById(R.id.retry_btn);
					Button requestBtn = m.findViewById(R.id.request_btn);
					// Failure wins over no-results: with both flags set, the retry layout is
					// shown.
					if (hasFailed) {
						// Network availability is checked at display time to choose between the
						// no-connection text and the generic error text.
						msg1.setText(fragment.E(
							!HttpClientFactory.isNetworkAvailable(fragment.l()) ? R.string.error_msg_not_network_connection : R.string.error));
						// INVISIBLE keeps msg2's space in the layout, whereas GONE would remove
						// it.
						msg2.setVisibility(View.INVISIBLE);
						retryBtn.setVisibility(View.VISIBLE);
						requestBtn.setVisibility(View.GONE);
					}
					else {
						msg1.setText(fragment.E(R.string.search_no_results));
						msg2.setText(fragment.E(R.string.search_try_different_keywords));
						msg2.setVisibility(View.VISIBLE);
						retryBtn.setVisibility(View.GONE);
						// The request button appears only when a contact email is configured,
						// which is the address ShareTextClickListener sends to.
						requestBtn.setVisibility(TextUtils.isEmpty(AppConfig.getAppContactEmailMuv()) ? View.GONE : View.VISIBLE);
					}
				}
			}
		}
	}
}
