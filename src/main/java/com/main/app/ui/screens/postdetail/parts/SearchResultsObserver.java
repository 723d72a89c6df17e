/*
 * Turns the first entry of each received list into the search screen's progress and no-results
 * states on MubSearchFragment. While that entry's isFinished() is false, the progress bar shows and
 * the not-found view is hidden. Once it is true, the progress bar hides. If the entry's output data then carries
 * no_results_found or is_has_failed, the not-found view shows either an error message with a retry
 * button or a no-results hint.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.WorkInfo;

import com.main.app.util.HttpClientFactory;
import com.garlarex.R;

import java.util.List;
import java.util.Objects;

public final class SearchResultsObserver implements androidx.lifecycle.Observer {
    public final MubSearchFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        MubSearchFragment mubSearchFragment = this.fragment;
        List list = (List) obj;
        Objects.requireNonNull(mubSearchFragment);
        // Null or empty lists change nothing, so the previous view state stays as it was.
        if (list != null && !list.isEmpty()) {
            WorkInfo sVar = (WorkInfo) list.get(0);
            boolean b = sVar.getState().isFinished();
            Data workData = sVar.getOutputData();
            boolean b2 = workData.getBoolean("no_results_found", false);
            boolean b3 = workData.getBoolean("is_has_failed", false);
            if (!b) {
                mubSearchFragment.resultNotFoundView.setVisibility(8);
                ProgressBar progressBar = mubSearchFragment.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(0);
                    return;
                }
                return;
            }
            ProgressBar progressBar2 = mubSearchFragment.progressBar;
            if (progressBar2 != null) {
                progressBar2.setVisibility(8);
            }
            // When b is true but neither flag is set, the not-found view keeps whatever visibility
            // it already had.
            if (b2 || b3) {
                mubSearchFragment.resultNotFoundView.setVisibility(0);
                TextView textView = (TextView) mubSearchFragment.resultNotFoundView.findViewById(R.id.msg_1);
                TextView textView2 = (TextView) mubSearchFragment.resultNotFoundView.findViewById(R.id.msg_2);
                Button button = (Button) mubSearchFragment.resultNotFoundView.findViewById(R.id.retry_btn);
                // Failure wins over no-results: with both flags true this branch runs, making
                // msg_2 INVISIBLE (its space is kept) and showing retry.
                if (b3) {
                    textView2.setVisibility(4);
                    button.setVisibility(0);
                    // The message is the no-connection text when
                    // HttpClientFactory.isNetworkAvailable returns false, and the generic error
                    // text otherwise.
                    textView.setText(mubSearchFragment.E(!HttpClientFactory.isNetworkAvailable(mubSearchFragment.l()) ? R.string.error_msg_not_network_connection : R.string.error));
                    return;
                }
                // In the no-results case both messages show and the retry button is set to GONE,
                // so it takes no space in the layout.
                textView.setText(mubSearchFragment.E(R.string.search_no_results));
                textView2.setText(mubSearchFragment.E(R.string.search_try_different_keywords));
                textView2.setVisibility(0);
                button.setVisibility(8);
            }
        }
    }

    public SearchResultsObserver(MubSearchFragment fragment) {
        this.fragment = fragment;
    }
}
