/*
 * Observer that shows or hides the search fragment's load-more bar from a list of status records,
 * reading only the first element's isFinished() flag: false makes the bar VISIBLE, true makes it
 * GONE.
 */
package app.ui.video.context2;

import android.widget.ProgressBar;

import androidx.work.WorkInfo;

import java.util.List;
import java.util.Objects;

public final class ProgressObserver implements androidx.lifecycle.Observer {
    public final VideoSearchFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        VideoSearchFragment videoSearchFragment = this.fragment;
        List list = (List) obj;
        Objects.requireNonNull(videoSearchFragment);
        // Null or empty lists leave the bar untouched, and a null bar is skipped in both branches.
        if (list != null && !list.isEmpty()) {
            if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                ProgressBar progressBar = videoSearchFragment.loadMoreBar;
                if (progressBar != null) {
                    progressBar.setVisibility(0);
                }
            } else {
                ProgressBar progressBar2 = videoSearchFragment.loadMoreBar;
                if (progressBar2 != null) {
                    progressBar2.setVisibility(8);
                }
            }
        }
    }

    public ProgressObserver(VideoSearchFragment videoSearchFragment) {
        this.fragment = videoSearchFragment;
    }
}
