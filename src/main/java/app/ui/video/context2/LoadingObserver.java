package app.ui.video.context2;

import android.view.View;

import androidx.work.WorkInfo;

import java.util.List;

/**
 * Shows the fragment's load-more bar while the first entry of the observed list is unfinished, and
 * hides it once that entry is finished.
 */
public final class LoadingObserver implements androidx.lifecycle.Observer {
    public final VideoListFragment fragment;

    public LoadingObserver(final VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object object) {
        final VideoListFragment fragment = this.fragment;
        final List list = (List) object;

        // A null or empty list leaves the bar at whatever visibility it last had.
        if (list == null || list.isEmpty()) {
            return;
        }

        // the load more bar stays visible until the work has finished
        if (!((WorkInfo) list.get(0)).getState().isFinished()) {
            // Each branch checks the bar for null, since the fragment may hold no view.
            if (fragment.loadMoreBar != null) {
                fragment.loadMoreBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (fragment.loadMoreBar != null) {
                fragment.loadMoreBar.setVisibility(View.GONE);
            }
        }
    }
}
