/*
 * Runs a CachePostTask's store-or-remove step for a post. Afterwards, only if the sheet's J()
 * holds and l() returns a non-null object that is not finishing, it posts a DialogLoadRunnable for
 * the same task onto that object's UI thread.
 */
package com.main.app.ui.screens.postdetail.parts;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public final class CachePostRunnable implements Runnable {
    public final VideoContextSheet.CachePostTask task;
    public final VideoContextSheet fragment;
    @Override
    public final void run() {
        final VideoContextSheet.CachePostTask cachePostTask;
        cachePostTask = this.task;
        final Fragment sheet = this.fragment;
        Objects.requireNonNull(cachePostTask);
        // Any exception from cachePost or from the hand-off is swallowed, so a failed step simply
        // posts nothing.
        try {
            cachePostTask.cachePost();
            if (sheet.J() && sheet.l() != null && !sheet.l().isFinishing()) {
                sheet.l().runOnUiThread(new DialogLoadRunnable(cachePostTask)
);
            }
        }
        catch (Exception ex) {}
    }
    
    public CachePostRunnable(final VideoContextSheet.CachePostTask task, final VideoContextSheet fragment) {
        this.task = task;
        this.fragment = fragment;
    }
}
