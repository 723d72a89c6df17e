/*
 * Drives the owner PostSearchFragment's progressBar from the work status list it observes. A null
 * or empty list leaves the bar as it was, and entries after the first never affect it. For
 * example, with two jobs where the first has finished and the second is running, the bar is
 * hidden.
 */
package app.ui.video.context;

import android.view.View;
import android.widget.ProgressBar;

import androidx.work.WorkInfo;

import java.util.List;

public final class LoadingProgressObserver implements androidx.lifecycle.Observer {
    public final PostSearchFragment owner;

    public LoadingProgressObserver(PostSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        final List workInfos = (List) obj;
        if (workInfos != null && !workInfos.isEmpty()) {
            // show the progress bar while the first work item has not finished
            if (!((WorkInfo) workInfos.get(0)).getState().isFinished()) {
                final ProgressBar progressBar = owner.loadMoreBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                final ProgressBar progressBar = owner.loadMoreBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
