/*
 * Observer that maps a list of status records onto the search fragment's progress bar and
 * result-not-found view. Only the first element is read: its isFinished() flag picks the branch,
 * and the keys no_results_found and is_has_failed in its output data pick the message. Null or
 * empty lists change nothing.
 */
package app.ui.video.context2;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.WorkInfo;

import com.main.app.util.HttpClientFactory;

import com.garlarex.R;

import java.util.List;
import java.util.Objects;

public final class SearchStateObserver implements androidx.lifecycle.Observer {
    public final VideoSearchFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        VideoSearchFragment videoSearchFragment = this.fragment;
        List list = (List) obj;
        Objects.requireNonNull(videoSearchFragment);
        if (list != null && !list.isEmpty()) {
            WorkInfo info = (WorkInfo) list.get(0);
            boolean done = info.getState().isFinished();
            Data data = info.getOutputData();
            boolean noResults = data.getBoolean("no_results_found", false);
            boolean hasFailed = data.getBoolean("is_has_failed", false);
            // While isFinished() is false, the not-found view is hidden (GONE) and the progress bar
            // shown; the bar may be null, so it is checked.
            if (!done) {
                videoSearchFragment.resultNotFoundView.setVisibility(8);
                ProgressBar progressBar = videoSearchFragment.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(0);
                }
            } else {
                ProgressBar progressBar2 = videoSearchFragment.progressBar;
                if (progressBar2 != null) {
                    progressBar2.setVisibility(8);
                }
                // With neither key set, the not-found view keeps its current visibility.
                if (noResults || hasFailed) {
                    videoSearchFragment.resultNotFoundView.setVisibility(0);
                    TextView textView = (TextView) videoSearchFragment.resultNotFoundView.findViewById(R.id.msg_1);
                    TextView textView2 = (TextView) videoSearchFragment.resultNotFoundView.findViewById(R.id.msg_2);
                    Button button = (Button) videoSearchFragment.resultNotFoundView.findViewById(R.id.retry_btn);
                    // A failure outranks no-results: the second message goes INVISIBLE, keeping
                    // its space, the retry button shows, and the offline text is used only when
                    // HttpClientFactory reports no network.
                    if (hasFailed) {
                        textView2.setVisibility(4);
                        button.setVisibility(0);
                        textView.setText(videoSearchFragment.E(!HttpClientFactory.isNetworkAvailable(videoSearchFragment.l()) ? R.string.error_msg_not_network_connection : R.string.error));
                        return;
                    }
                    // No-results case: both messages are set and shown, and the retry button is
                    // removed.
                    textView.setText(videoSearchFragment.E(R.string.search_no_results));
                    textView2.setText(videoSearchFragment.E(R.string.search_try_different_keywords));
                    textView2.setVisibility(0);
                    button.setVisibility(8);
                }
            }
        }
    }

    public SearchStateObserver(VideoSearchFragment videoSearchFragment) {
        this.fragment = videoSearchFragment;
    }
}
