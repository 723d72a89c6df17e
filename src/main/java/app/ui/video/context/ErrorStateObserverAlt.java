/*
 * Mirrors the first work entry on RelatedPostsAltFragment: progress shows while it is unfinished
 * and hides once it finishes. A finished entry with is_has_failed set posts a RefreshRunnable for
 * the fragment to the main looper. A missing flag means no retry, and null or empty lists are
 * skipped.
 */
package app.ui.video.context;

import android.os.Handler;
import android.os.Looper;

import androidx.work.WorkInfo;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ErrorStateObserverAlt implements Observer {

	public final RelatedMuvFragment host;

	public ErrorStateObserverAlt(RelatedMuvFragment host) {
		this.host = host;
	}

	@Override
	public void onChanged(Object o) {
		RelatedMuvFragment fragment = host;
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
					// MILLISECONDS.toMillis returns 500 unchanged, so the retry waits half a
					// second.
					long millis = TimeUnit.MILLISECONDS.toMillis(500L);
					handler.postDelayed(new RefreshRunnable(fragment), millis);
				}
			}
		}
	}
}
