/*
 * Turns the state of the related-video refresh work into the host fragment's progress indicator,
 * and schedules a reload half a second after a finished run that reported failure.
 */
package app.ui.video.context2;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class RelatedLoadObserver implements Observer {

public final RelatedVideoFragment2 host;

    @Override
    public final void onChanged(Object obj) {
        RelatedVideoFragment2 host = this.host;
        List<WorkInfo> workInfoList = (List) obj;
        Objects.requireNonNull(host);
        // Ignores null or empty lists and looks only at the first WorkInfo.
        if (workInfoList != null && true ^ workInfoList.isEmpty()) {
            WorkInfo workInfo = (WorkInfo) workInfoList.get(0);
            boolean isFinished = workInfo.getState().isFinished();
            // If the output has no flag, it reads as false, so success or cancellation never
            // retries.
            boolean hasFailed = workInfo.getOutputData().getBoolean("is_has_failed", false);
            if (!isFinished) {
                host.showProgress();
            } else {
                host.hideProgress();
                // Retry shortly after a failed refresh
                if (hasFailed) {
                    // Posts to the main looper after 500 ms; converting milliseconds to
                    // milliseconds leaves the value at 500.
                    new Handler(Looper.getMainLooper()).postDelayed(new RelatedRefreshTask(host), TimeUnit.MILLISECONDS.toMillis((long) 500));
                }
            }
        }
    }
public RelatedLoadObserver(RelatedVideoFragment2 host) {
        this.host=host;

}
}
