/*
 * Reacts to lists of WorkInfo: the first entry shows the fragment's progress while its work runs
 * and hides it once the work is finished. When a finished run reports "is_has_failed" true in its
 * output data, a PagingRefreshRunnable is posted to the main looper after 500 milliseconds.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.os.Handler;
import android.os.Looper;

import androidx.work.WorkInfo;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class WorkResultObserver implements androidx.lifecycle.Observer {
    public final YoutubeMubFragment fragment;
    @Override
    public final void onChanged(final Object o) {
        final YoutubeMubFragment owner;
        owner = this.fragment;
        final List list = (List) o;
        Objects.requireNonNull(owner);
        // Null or empty lists change nothing, and only index 0 is read, so later entries never
        // affect the UI.
        if (list != null && !list.isEmpty()) {
            final WorkInfo workInfo = (WorkInfo) list.get(0);
            final boolean finished = workInfo.getState().isFinished();
            final boolean hasFail = workInfo.getOutputData().getBoolean("is_has_failed", false);
            if (!finished) {
                owner.showProgress();
            }
            else {
                owner.hideProgress();
                if (hasFail) {
                    new Handler(Looper.getMainLooper()).postDelayed(new PagingRefreshRunnable(owner)
, TimeUnit.MILLISECONDS.toMillis(500L));
                }
            }
        }
    }
    
    public WorkResultObserver(final YoutubeMubFragment fragment) {
        this.fragment = fragment;
    }
}
