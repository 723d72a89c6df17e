/*
 * Observer of a work-info list that drives the PostListFragment2 progress bar. It shows the bar
 * while isFinished() on the first entry is false and hides it once that is true. A null or empty list, or
 * a missing progressBar, leaves the bar as it is.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.view.View;
import android.widget.ProgressBar;

import androidx.work.WorkInfo;

import java.util.List;

public final class ListLoadingObserver implements androidx.lifecycle.Observer {
    public final PostListFragment2 fragment;

    public ListLoadingObserver(PostListFragment2 postListFragment) {
        this.fragment = postListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        if (list != null && !list.isEmpty()) {
            // Only the first work info decides the progress bar
            if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                ProgressBar progressBar = this.fragment.loadMoreBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                ProgressBar progressBar = this.fragment.loadMoreBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
