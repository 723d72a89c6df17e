/*
 * Carries a CachedResultCallback and a y0 result. When run, it calls playSource on the callback's
 * playerActivity with that result and true. It holds no other state, so each run repeats the same
 * call.
 */
package app.background.tasks;

import e.e.b.b.y0;

import java.net.CookieManager;

public final class ApplyCachedResultRunnable implements Runnable {
    public final PlayerActivity.CachedResultCallback owner;
    public final y0 result;

    public ApplyCachedResultRunnable(PlayerActivity.CachedResultCallback callback, y0 result) {
        this.owner = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        PlayerActivity.CachedResultCallback callback = this.owner;
        y0 result = this.result;
        PlayerActivity playerActivity = callback.playerActivity;
        CookieManager cookieManager = PlayerActivity.COOKIE_MANAGER;
        playerActivity.playSource(result, true);
    }
}
