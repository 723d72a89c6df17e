/*
 * Maps the first entry of a work list onto the list fragment's refresh spinner, list view and
 * error view. While the work is unfinished, it posts ShowRefreshRunnable 150 ms later, unless the
 * layout's e field is already true, and rechecks the list for emptiness. Once the work is
 * finished, it posts StopRefreshTask after 250 ms. The output flag is_has_failed, which defaults
 * to false, then chooses between the error view and the normal empty check.
 */
package app.ui.video.context2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import com.main.app.util.HttpClientFactory;

import com.garlarex.R;
import com.garlarex.app.ui.view.RecyclerEmptyErrorView;

import java.util.List;

public final class ListStateObserver implements androidx.lifecycle.Observer {
    public final VideoListFragment fragment;

    public ListStateObserver(final VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object obj) {
        final VideoListFragment fragment = this.fragment;

        final List list = (List) obj;
        // A null or empty list changes nothing in the UI.
        if (list != null && !list.isEmpty()) {
            WorkInfo workInfo = (WorkInfo) list.get(0);

            boolean isFinished = workInfo.getState().isFinished();
            boolean hasFailed = workInfo.getOutputData().getBoolean("is_has_failed", false);

            if (!isFinished)  {
                SwipeRefreshLayout swipeRefreshLayout2 = fragment.swipeRefreshLayout;
                // A missing layout or a true e skips posting, so repeated updates do not queue
                // another show runnable.
                if (swipeRefreshLayout2 != null && !swipeRefreshLayout2.e) {
                    swipeRefreshLayout2.postOnAnimationDelayed(new ShowRefreshRunnable(fragment), 150L);
                }

                fragment.listView.checkIfEmpty();
            } else {
                RecyclerEmptyErrorView recyclerView;
                ViewGroup viewGroup = fragment.swipeRefreshLayout;

                if (viewGroup != null) {
                    // The 250 ms delay is longer than the 150 ms show delay, so a show posted just
                    // before finishing runs before the stop.
                    viewGroup.postOnAnimationDelayed(new StopRefreshTask(fragment), 250L);
                }

                recyclerView = fragment.listView;

                if (recyclerView != null) {
                    // isError is set first, then the empty and progress views are hidden before
                    // the error view is shown and updated.
                    if (hasFailed) {
                        recyclerView.isError = true;
                        recyclerView.hideEmptyView();
                        recyclerView.hideProgressView();
                        recyclerView.showErrorView();
                        recyclerView.updateErrorView();

                        View view = fragment.errorView;

                        if (view != null) {
                            TextView textView = view.findViewById(R.id.error_msg);

                            // The message reflects connectivity when this result arrives, not when
                            // the work failed: offline gives the no-network text, online the
                            // generic error.
                            if (!HttpClientFactory.isNetworkAvailable(fragment.l())) {
                                textView.setText(fragment.E(R.string.error_msg_not_network_connection));
                            } else {
                                textView.setText(fragment.E(R.string.error));
                            }
                        }
                    } else {
                        // With no failure, the list just rechecks whether it is empty.
                        recyclerView.checkIfEmpty();
                    }
                }
            }
        }
    }
}
