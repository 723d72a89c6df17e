/*
 * Runnable that calls applyFullscreenFlags on the owning PlayerActivity each time it runs, after
 * reading the shared static cookieManager into a local.
 */
package app.background.tasks;

import java.net.CookieManager;

public final class StreamRefreshTask implements Runnable {
    public final PlayerActivity owner;

    public StreamRefreshTask(PlayerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.owner;
        CookieManager cookieManager = PlayerActivity.cookieManager;
        activity.applyFullscreenFlags();
    }
}
