/*
 * Runs a VideoContextSheet's deferred work through the weak reference held by a CachePostTask. It
 * does nothing if the sheet has been collected, J() is false or l() is null; otherwise it runs a
 * DeferredTask with savedBundle on the current thread and swallows any exception.
 */
package com.main.app.ui.screens.postdetail.parts;

public final class DialogLoadRunnable implements Runnable {
    public final VideoContextSheet.CachePostTask holder;

    public DialogLoadRunnable(VideoContextSheet.CachePostTask task) {
        this.holder = task;
    }

    @Override
    public final void run() {
        VideoContextSheet.CachePostTask task = holder;
        try {
            VideoContextSheet fragment = task.fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.J() && fragment.l() != null) {
                new VideoContextSheet.DeferredTask(fragment, fragment.savedBundle).run();
            }
        } catch (Exception ignore) {
        }
    }
}
