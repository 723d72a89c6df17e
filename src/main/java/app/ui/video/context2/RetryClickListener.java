/*
 * Builds a fresh PostSaver from the host sheet and its args. After checking the saver's fragment,
 * it runs an ActionRunnable for saver and fragment on a new single-thread executor; any exception
 * is swallowed.
 */
package app.ui.video.context2;

import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RetryClickListener implements View.OnClickListener {
    public final VideoContextSheet host;

    public RetryClickListener(final VideoContextSheet host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        final VideoContextSheet host = this.host;

        final VideoContextSheet.PostSaver saver = new VideoContextSheet.PostSaver(host, host.args);

        try {
            final VideoContextSheet fragment = saver.fragmentRef.get();
            // Stops when the reference is empty, J() is false or l() is null, so no work starts
            // for such a fragment.
            if ((fragment == null) || !fragment.J() || fragment.l() == null) {
                return;
            }

            ExecutorService bgExecutor = Executors.newSingleThreadExecutor();

            // A new executor is created on every click, so each retry runs on its own thread.
            bgExecutor.execute(new ActionRunnable(saver, fragment));
            bgExecutor.shutdown();
        } catch (Exception ignored) {
        }
    }
}
