/*
 * Observes a WorkInfo list and switches a YoutubeWpFragment's load-more control. While the first
 * work item is unfinished it shows the loading state; once it finishes, the button comes back.
 */
package app.ui.postdetail;

import androidx.work.WorkInfo;

import java.util.List;

public final class LoadingStateObserver implements androidx.lifecycle.Observer {

    public final YoutubeWpFragment presenter;

    public LoadingStateObserver(YoutubeWpFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(Object o) {
        List workInfos = (List) o;
        // Null or empty lists leave the UI as it is. Only the first entry counts, and any finished
        // state (succeeded, failed or cancelled) restores the button.
        if (workInfos != null && !workInfos.isEmpty()) {
            if (!((WorkInfo) workInfos.get(0)).getState().isFinished()) {
                presenter.showLoadingMore();
            } else {
                presenter.showLoadMoreButton();
            }
        }
    }
}
