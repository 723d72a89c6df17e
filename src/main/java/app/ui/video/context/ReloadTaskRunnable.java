/*
 * Reloads a post in VideoContextFragment. It reads the fragment through
 * FavoriteToggler.fragmentRef and, if the fragment is still present and passes its checks, runs a
 * new PostLoader with the fragment's savedArgs.
 */
package app.ui.video.context;

public final class ReloadTaskRunnable implements Runnable {
    public final VideoContextFragment.FavoriteToggler holder;

    public ReloadTaskRunnable(VideoContextFragment.FavoriteToggler favoriteToggler) {
        this.holder = favoriteToggler;
    }

    @Override
    public final void run() {
        VideoContextFragment.FavoriteToggler toggler = this.holder;
        try {
            VideoContextFragment fragment = toggler.fragmentRef.get();
            // The load runs only when the reference still yields a fragment, J() returns true and
            // l() is non-null. Any exception is swallowed so this runnable never throws.
            if (fragment != null && fragment.J() && fragment.l() != null) {
                new VideoContextFragment.PostLoader(fragment, fragment.postArgs).load();
            }
        } catch (Exception ignore) {
        }
    }
}
