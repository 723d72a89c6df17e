/*
 * Drives RelatedPostsFragment's refreshing indicator from the first entry of each received list,
 * and schedules a retry fetch after a failure. While the entry's isFinished() is false it shows
 * refreshing. Once it is true it hides refreshing and, if the entry's output data reports is_has_failed,
 * posts FetchRunnable to the main thread 500 ms later.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.os.Handler;
import android.os.Looper;

import androidx.work.WorkInfo;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class WorkFailureObserver implements androidx.lifecycle.Observer {
    public final RelatedPostsFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        RelatedPostsFragment relatedPostsFragment = this.fragment;
        List list = (List) obj;
        Objects.requireNonNull(relatedPostsFragment);
        // Null or empty lists leave the indicator unchanged.
        if (list != null && !list.isEmpty()) {
            WorkInfo sVar = (WorkInfo) list.get(0);
            boolean b = sVar.getState().isFinished();
            boolean b2 = sVar.getOutputData().getBoolean("is_has_failed", false);
            if (!b) {
                relatedPostsFragment.showProgress();
                return;
            }
            relatedPostsFragment.hideProgress();

            if (b2) {
                new Handler(Looper.getMainLooper()).postDelayed(new FetchRunnable(relatedPostsFragment), TimeUnit.MILLISECONDS.toMillis(500L));
            }
        }
    }

    public WorkFailureObserver(RelatedPostsFragment fragment) {
        this.fragment = fragment;
    }
}
