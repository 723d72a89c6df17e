/*
 * Calls toggleFavorite on whatever thread runs it. It then posts FavoriteToggledRunnable to the UI
 * thread, but only while fragment.J() is true and l() is present and not finishing; any exception
 * drops the update.
 */
package app.ui.video.context;

public final class LoadTaskRunner implements Runnable {
    public final VideoContextFragment.FavoriteToggler task;

    public final VideoContextFragment fragment;

    public LoadTaskRunner(VideoContextFragment.FavoriteToggler task, VideoContextFragment fragment) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            task.toggle();
            if (fragment.J() && fragment.l() != null && !fragment.l().isFinishing()) {
                fragment.l().runOnUiThread(new ReloadTaskRunnable(task));
            }
        } catch (Exception ignored) {
        }
    }
}
