/*
 * Runs the context sheet's loader again for the fragment held by a PostSaver. It does nothing if
 * that fragment is gone or fails its checks, and it swallows any exception.
 */
package app.ui.video.context2;

public final class SaveTask implements Runnable {
    public final VideoContextSheet.PostSaver saver;

    public SaveTask(final VideoContextSheet.PostSaver saver) {
        this.saver = saver;
    }

    @Override
    public final void run() {
        final VideoContextSheet.PostSaver saver = this.saver;
        try {
            final VideoContextSheet fragment = saver.fragmentRef.get();
            // Stops early when the reference yields null, J() is false or l() is null, so the
            // loader never runs for such a fragment.
            if ((fragment == null) || !fragment.J() || fragment.l() == null) {
                return;
            }
            new VideoContextSheet.ContextLoader(fragment, fragment.args).load();
        } catch (Exception ignored) {
        }
    }
}
