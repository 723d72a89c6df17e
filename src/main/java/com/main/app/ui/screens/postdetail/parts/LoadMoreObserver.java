/*
 * Observer that PostListFragment.N registers for the module's load-more tag. It toggles
 * loadMoreBar, which the fragment's scroll listener also reads as its busy flag.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.view.View;

import androidx.work.WorkInfo;

import java.util.List;

// Shows the load-more bar while the load-more work is not finished.
public final class LoadMoreObserver implements androidx.lifecycle.Observer {
    public final PostListFragment fragment;

    public LoadMoreObserver(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object item) {
        PostListFragment f = this.fragment;
        List<WorkInfo> statuses = (List<WorkInfo>) item;
        // A null or empty list leaves the bar as it is, and only the first entry decides.
        if (statuses != null && !statuses.isEmpty()) {
            WorkInfo state = statuses.get(0);
            boolean isDone = state.getState().isFinished();
            if (!isDone) {
                if (f.loadMoreBar != null) {
                    f.loadMoreBar.setVisibility(View.VISIBLE);
                }
            } else if (f.loadMoreBar != null) {
                f.loadMoreBar.setVisibility(View.GONE);
            }
        }
    }
}
