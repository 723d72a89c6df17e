/*
 * Starts a favorite toggle on click by building a FavoriteToggler from the fragment and its
 * savedArgs. If the toggler's fragmentRef still yields a fragment with J() true and a non-null
 * l(), a LoadTaskRunner is run on a new single-thread executor. That runner posts the result back
 * to the UI thread itself, so onClick returns without waiting for the toggle.
 */
package app.ui.video.context;

import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundLoadClickListener implements View.OnClickListener {
    public final VideoContextFragment fragment;

    public BackgroundLoadClickListener(VideoContextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final VideoContextFragment.FavoriteToggler task = new VideoContextFragment.FavoriteToggler(fragment, fragment.postArgs);
        try {
            final VideoContextFragment activeFragment = task.fragmentRef.get();
            if (activeFragment != null && activeFragment.J() && activeFragment.l() != null) {
                final ExecutorService executor = Executors.newSingleThreadExecutor();

                executor.execute(new LoadTaskRunner(task, activeFragment));
                executor.shutdown();
            }
        } catch (Exception ignored) {
        }
    }
}
