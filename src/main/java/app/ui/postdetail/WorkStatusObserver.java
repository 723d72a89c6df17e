/*
 * Watches the WorkInfo list of a YoutubeWpFragment's load. Unfinished work shows the progress bar
 * and finished work hides it. If the finished work's output sets "is_has_failed", a
 * DelayedLoadRunnable is posted on the main looper to retry after 500 ms.
 */
package app.ui.postdetail;

import android.os.Handler;
import android.os.Looper;

import androidx.work.WorkInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class WorkStatusObserver implements androidx.lifecycle.Observer {

    public final YoutubeWpFragment presenter;

    public WorkStatusObserver(YoutubeWpFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(Object o) {
        List workInfos = (List) o;
        // Only the first WorkInfo is read; null or empty lists are ignored.
        if (workInfos != null && !workInfos.isEmpty()) {
            WorkInfo workInfo = (WorkInfo) workInfos.get(0);
            boolean finished = workInfo.getState().isFinished();
            // The flag defaults to false, so finished work without that output key counts as
            // success and is not retried.
            boolean hasFailed = workInfo.getOutputData().getBoolean("is_has_failed", false);
            if (!finished) {
                presenter.showProgress();
            } else {
                presenter.hideProgress();
                if (hasFailed) {
                    // Retry the load after a short delay
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedLoadRunnable(presenter), TimeUnit.MILLISECONDS.toMillis(500L));
                }
            }
        }
    }
}
