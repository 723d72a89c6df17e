/*
 * Observes work status lists for WpPostFragment and reads only the first entry: progress is shown
 * while its isFinished() is false and hidden otherwise. When a finished entry has "is_has_failed"
 * set in its output data, a LoadMorePostsRunnable is scheduled on the main looper.
 */
package app.ui.postdetail;

import android.os.Handler;
import android.os.Looper;

import androidx.work.WorkInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.lifecycle.Observer;

public final class LoadStateObserver implements Observer {
    public final WpPostFragment fragment;

    public LoadStateObserver(WpPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        WpPostFragment fragment = this.fragment;
        List workInfoList = (List) obj;
        // A null or empty list changes nothing.
        if (workInfoList != null && !workInfoList.isEmpty()) {
            WorkInfo workInfo = (WorkInfo) workInfoList.get(0);
            boolean finished = workInfo.getState().isFinished();
            boolean hasFailed = workInfo.getOutputData().getBoolean("is_has_failed", false);
            if (!finished) {
                fragment.showProgress();
                return;
            }
            fragment.hideProgress();
            // Retry the sync shortly after a failed run
            if (hasFailed) {
                // TimeUnit.MILLISECONDS.toMillis(500L) is simply 500, so the retry runs half a
                // second later.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new LoadMorePostsRunnable(fragment), TimeUnit.MILLISECONDS.toMillis(500L));
            }
        }
    }
}
