/*
 * Switches the fragment's load-more area based on the first work status in the list: the loading
 * indicator while its isFinished() is false, otherwise the load-more button; null or empty lists
 * are ignored.
 */
package app.ui.postdetail;

import androidx.work.WorkInfo;

import java.util.List;

import androidx.lifecycle.Observer;

public final class LoadMoreStateObserver implements Observer {
    public final WpPostFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        VideoPostDetailFragment fragment = this.fragment;
        List list = (List) obj;
        if (list != null && !list.isEmpty()) {
            boolean z = ((WorkInfo) list.get(0)).getState().isFinished();
            if (!z) {
                fragment.showLoadingMore();
            } else {
                fragment.showLoadMoreButton();
            }
        }
    }

    public LoadMoreStateObserver(WpPostFragment fragment) {
        this.fragment = fragment;
    }
}
