/*
 * Observer that forwards the first status record's state to the related-video fragment: a false
 * isFinished() calls onWorkRunning, otherwise onWorkFinished, and is_has_failed in its output data schedules a
 * DelayedRefreshTask on the main looper.
 */
package app.ui.video.context2;

import android.os.Handler;
import android.os.Looper;

import androidx.work.WorkInfo;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class RetryStatusObserver implements androidx.lifecycle.Observer {
    public final RelatedVideoFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        RelatedVideoFragment relatedFragment = this.fragment;
        List list = (List) obj;
        Objects.requireNonNull(relatedFragment);
        // Null or empty lists are ignored.
        if (list != null && !list.isEmpty()) {
            WorkInfo info = (WorkInfo) list.get(0);
            boolean done = info.getState().isFinished();
            boolean hasFailed = info.getOutputData().getBoolean("is_has_failed", false);
            if (!done) {
                relatedFragment.showProgress();
                return;
            }
            // onWorkFinished runs on failed runs too, before the 500 ms retry is posted.
            relatedFragment.hideProgress();
            if (hasFailed) {
                // Retry shortly after a failed run
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefreshTask(relatedFragment), TimeUnit.MILLISECONDS.toMillis(500));
            }
        }
    }

    public RetryStatusObserver(RelatedVideoFragment relatedFragment) {
        this.fragment = relatedFragment;
    }
}
