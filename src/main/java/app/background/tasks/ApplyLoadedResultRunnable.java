/*
 * Carries a LoadedResultCallback and a MediaItem result. When run, it calls playSource on the callback's
 * playerActivity with that result and true. It holds no other state, so each run repeats the same
 * call.
 */
package app.background.tasks;

import com.google.android.exoplayer2.MediaItem;

import java.net.CookieManager;

public final class ApplyLoadedResultRunnable implements Runnable {
    public final PlayerActivity.LoadedResultCallback owner;
    public final MediaItem result;

    public ApplyLoadedResultRunnable(PlayerActivity.LoadedResultCallback callback, MediaItem result) {
        this.owner = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        PlayerActivity.LoadedResultCallback callback = this.owner;
        MediaItem result = this.result;
        PlayerActivity playerActivity = callback.playerActivity;
        CookieManager cookieManager = PlayerActivity.COOKIE_MANAGER;
        playerActivity.playSource(result, true);
    }
}
