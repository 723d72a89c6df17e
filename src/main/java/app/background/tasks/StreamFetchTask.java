/*
 * Runs fetchStreams on whatever thread executes this task and, unless the owning activity has
 * started finishing, posts a PlayerSetupTask carrying the result to the UI thread; an exception
 * from the fetch is swallowed, so nothing is posted when it fails.
 */
package app.background.tasks;

import android.app.Activity;

import com.google.android.exoplayer2.MediaItem;

import java.util.List;

public final class StreamFetchTask implements Runnable {
    public final PlayerActivity.StreamLoader callback;
    public final PlayerActivity owner;

    public StreamFetchTask(PlayerActivity.StreamLoader callback, PlayerActivity owner) {
        this.callback = callback;
        this.owner = owner;
    }

    // Loads the stream list off the UI thread and hands it to the player setup.
    @Override
    public final void run() {
        PlayerActivity.StreamLoader loader = callback;
        Activity activity = this.owner;
        try {
            List<MediaItem> list = loader.fetchStreams();
            // Checked after the fetch because the activity may have begun finishing while the list
            // was loading.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new PlayerSetupTask(loader, list));
            }
        } catch (Exception ignored) {
        }
    }
}
