/*
 * Shows MuvListFragment's loadMoreBar while the first entry of a received list has isFinished() false,
 * and sets the bar to GONE once that returns true. Null or empty lists, and a null bar, change
 * nothing.
 */
package app.ui.video.context;

import android.widget.ProgressBar;

import androidx.work.WorkInfo;

import java.util.List;
import java.util.Objects;

public final class LoadMoreProgressObserver implements androidx.lifecycle.Observer {
    public final MuvListFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        MuvListFragment muvListFragment = this.fragment;
        List list = (List) obj;
        Objects.requireNonNull(muvListFragment);
        if (list != null && !list.isEmpty()) {
            if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                // This visibility also gates MuvListFragment's scroll listener: while the bar is
                // VISIBLE, reaching the bottom of the list enqueues no further load-more.
                ProgressBar progressBar = muvListFragment.loadMoreBar;
                if (progressBar != null) {
                    progressBar.setVisibility(0);
                }
            } else {
                ProgressBar progressBar2 = muvListFragment.loadMoreBar;
                if (progressBar2 != null) {
                    progressBar2.setVisibility(8);
                }
            }
        }
    }

    public LoadMoreProgressObserver(MuvListFragment fragment) {
        this.fragment = fragment;
    }
}
