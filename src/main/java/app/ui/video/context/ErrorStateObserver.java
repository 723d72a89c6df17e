/*
 * Mirrors the first work entry's state on RelatedPostsFragment: progress shows while it is
 * unfinished and hides once it finishes. A finished entry whose output sets is_has_failed
 * schedules RefreshTaskRunnable on the main looper. A missing flag counts as success, and null or
 * empty lists are ignored.
 */
package app.ui.video.context;

import android.os.Handler;
import android.os.Looper;

import androidx.work.WorkInfo;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ErrorStateObserver implements Observer {

	public final RelatedPostsFragment host;

	public ErrorStateObserver(RelatedPostsFragment host) {
		this.host = host;
	}

	@Override
	public void onChanged(Object o) {
		RelatedPostsFragment fragment = host;
		List workInfos = (List) o;
		if (workInfos != null && !workInfos.isEmpty()) {
			WorkInfo workInfo = (WorkInfo) workInfos.get(0);
			boolean isFinished = workInfo.getState().isFinished();
			boolean failed = workInfo.getOutputData().getBoolean("is_has_failed", false);
			if (!isFinished) {
				fragment.showProgress();
			}
			else {
				fragment.hideProgress();

				if (failed) {
					Handler handler = new Handler(Looper.getMainLooper());
					// The identity conversion gives a 500 ms wait before the retry task runs.
					long millis = TimeUnit.MILLISECONDS.toMillis(500L);
					handler.postDelayed(new RefreshTaskRunnable(fragment), millis);
				}
			}
		}
	}
}
