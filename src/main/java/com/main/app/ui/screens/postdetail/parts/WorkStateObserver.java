/*
 * Observes the list of work states but reads only its first entry. From that entry it takes the
 * finished flag from workInfo.getState().isFinished() and the boolean stored under "is_has_failed" in workInfo.getOutputData(),
 * with false as the default. It then schedules UI changes on PostListFragment2 through delayed
 * animation posts on swipeContainer and switches recyclerView between the failure sequence and
 * t0().
 */
package com.main.app.ui.screens.postdetail.parts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import com.main.app.util.HttpClientFactory;
import com.garlarex.R;
import com.garlarex.app.ui.view.RecyclerEmptyErrorView;

import java.util.List;

/**
 * Acts on the refresh work's WorkInfo list of {@link PostListFragment2}.
 * <ul>
 * <li>While the work has not finished, posts {@link ClearLoadingOverlayRunnable}
 * unless the layout is already refreshing.</li>
 * <li>Once it has finished, stops the refresh spinner and shows either the error
 * state (when the work reported a failure) or the list.</li>
 * </ul>
 */
public final class WorkStateObserver implements androidx.lifecycle.Observer {

    public final PostListFragment2 fragment;

    public WorkStateObserver(PostListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        final PostListFragment2 fragment = this.fragment;
        final List workInfoList = (List) o;
        // A null or empty list returns early, so nothing changes until at least one work state
        // exists.
        if (workInfoList == null || workInfoList.isEmpty()) {
            return;
        }

        // Only the first element is read; any further entries are ignored.
        final WorkInfo workInfo = (WorkInfo) workInfoList.get(0);

        final boolean isFinished = workInfo.getState().isFinished();
        final boolean hasFailed = workInfo.getOutputData().getBoolean("is_has_failed", false);

        if (!isFinished) {
            final SwipeRefreshLayout container = fragment.swipeRefresh;
            // The container's e field is read directly; when it is already true, no
            // ClearLoadingOverlayRunnable is posted.
            if (container != null && !container.e /* isRefreshing() */) {
                container.postOnAnimationDelayed(new SwipeRefreshStarter(fragment), 150L);
            }
        } else {
            final ViewGroup container = fragment.swipeRefresh;
            if (container != null) {
                // The stop runnable is posted 250 ms later and checks swipeContainer again when it
                // runs.
                container.postOnAnimationDelayed(new StopRefreshRunnable2(fragment), 250L);
            }
            final RecyclerEmptyErrorView rv = fragment.videoList;

            if (rv != null) {
                if (hasFailed) {
                    rv.isError = true;
                    rv.hideEmptyView();
                    rv.hideProgressView();
                    rv.showErrorView();
                    rv.updateErrorView();

                    final View overlay = fragment.errorView;
                    if (overlay != null) {
                        ((TextView) overlay.findViewById(
                                R.id.error_msg)).setText(
                                fragment.E(HttpClientFactory.isNetworkAvailable(fragment.l()) ?
                                        R.string.error :
                                        R.string.error_msg_not_network_connection));
                    }
                } else {
                    rv.checkIfEmpty();
                }
            }
        }

    }

}
