/*
 * Turns updates about background work into refresh and list states on a PostListFragment.
 * onChanged(Object) expects a List and looks only at its first element, so a null or empty list changes
 * nothing.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.widget.TextView;

import androidx.work.WorkInfo;

import com.main.app.util.HttpClientFactory;
import com.garlarex.R;

import java.util.List;

public final class WorkInfoObserver implements androidx.lifecycle.Observer {
    public final PostListFragment owner;

    public WorkInfoObserver(PostListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        PostListFragment fragment = owner;
        List list = (List) obj;
        WorkInfo workInfo;
        boolean isFinished;
        boolean isError = false;
        if (list != null && !list.isEmpty()) {
            workInfo = (WorkInfo) list.get(0);
            // We can get running status also when work is enqueued.
            // So, we can query the isFinished() to know if the work is really finished or not.
            isFinished = workInfo.getState().isFinished();
            // The failure flag defaults to false when the output lacks "is_has_failed", so only
            // finished work that set it shows the error state.
            isError = workInfo.getOutputData().getBoolean("is_has_failed", isError);
            if (!isFinished) {
                // work is enqueued (added to a queue) or running
                if (fragment.swipeRefresh != null && !fragment.swipeRefresh.e) {
                    fragment.swipeRefresh.postOnAnimationDelayed(new HideRefreshRunnable(fragment), 150);
                }
                fragment.postList.resetState();
            } else {
                // work is finished
                if (fragment.swipeRefresh != null) {
                    fragment.swipeRefresh.postOnAnimationDelayed(new StopRefreshRunnable(fragment), 250);
                }
                if (fragment.postList != null) {
                    if (isError) {
                        fragment.postList.hasFailed = true;
                        fragment.postList.hideList();
                        fragment.postList.hideEmptyView();
                        fragment.postList.showErrorView();
                        // The text is R.string.error when HttpClientFactory reports a network, and
                        // the no-connection message otherwise. For example, a failure with the
                        // device offline reads as a connection problem.
                        if (fragment.errorView != null) {
                            ((TextView) fragment.errorView.findViewById(R.id.error_msg)).setText(fragment.E(HttpClientFactory.isNetworkAvailable(fragment.l())
                                    ? R.string.error : R.string.error_msg_not_network_connection));
                        }
                    } else {
                        fragment.postList.resetState();
                    }
                }
            }
        }
    }
}
