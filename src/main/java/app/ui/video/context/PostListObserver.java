/*
 * Reacts to a list of work results for MuvListFragment. Only the first entry is read. While it is
 * unfinished, the swipe-refresh spinner is started after 150 ms. Once it is finished, the spinner
 * is stopped after 250 ms and the grid either shows an error view or has its state reset,
 * depending on the "is_has_failed" flag.
 */
package app.ui.video.context;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import com.main.app.util.HttpClientFactory;

import com.garlarex.R;
import com.garlarex.app.ui.view.AutoFitGridRecyclerView;

import java.util.List;

public final class PostListObserver implements androidx.lifecycle.Observer {
    public final MuvListFragment fragment;

    public PostListObserver(MuvListFragment muvListFragment) {
        this.fragment = muvListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        MuvListFragment listFragment = this.fragment;
        List list = (List) obj;
        // A null or empty list changes nothing on screen.
        if (list != null && !list.isEmpty()) {
            WorkInfo workInfo = (WorkInfo) list.get(0);
            boolean finished = workInfo.getState().isFinished();
            // If the output lacks the key, the default false counts as success.
            boolean failed = workInfo.getOutputData().getBoolean("is_has_failed", false);
            if (!finished) {
                // Work still running: show the refresh indicator
                SwipeRefreshLayout layout = listFragment.swipeRefresh;
                // The start runnable is posted only when layout.e is false, so repeated updates do
                // not queue it again.
                if (layout != null && !layout.e) {
                    layout.postOnAnimationDelayed(new SwipeRefreshRunnable(listFragment), 150L);
                }
                listFragment.recyclerView.resetState();
            } else {
                ViewGroup group = listFragment.swipeRefresh;
                if (group != null) {
                    // The 250 ms stop delay is longer than the 150 ms start delay, so a start
                    // posted just before this result runs before the stop.
                    group.postOnAnimationDelayed(new RefreshStopRunnable(listFragment), 250L);
                }
                AutoFitGridRecyclerView postList = listFragment.recyclerView;
                if (postList != null) {
                    // On failure the list and empty view are hidden in favour of the error view.
                    // The message is chosen by connectivity: offline gives
                    // error_msg_not_network_connection, otherwise the generic error string.
                    if (failed) {
                        postList.hasFailed = true;
                        postList.hideList();
                        postList.hideEmptyView();
                        postList.showErrorView();
                        View errorView = listFragment.errorView;
                        if (errorView != null) {
                            ((TextView) errorView.findViewById(R.id.error_msg))
                                    .setText(listFragment.E(!HttpClientFactory.isNetworkAvailable(listFragment.l())
                                            ? R.string.error_msg_not_network_connection
                                            : R.string.error));
                        }
                    } else {
                        postList.resetState();
                    }
                }
            }
        }
    }
}
