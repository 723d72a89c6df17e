/*
 * Records one viewing entry. run() builds a RecentWatchedItem from the stat id, stat type and
 * duration given to the constructor, stamps it with the current time and inserts it through the
 * application's AppDatabase. Any exception is swallowed, including a failed insert or an
 * application context that isn't MyApplication, so nothing is recorded and the caller is never
 * told.
 */
package app.background.tasks;

import android.app.Activity;

import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;
import com.garlarex.app.ads.data.entity.RecentWatchedItem;

public final class RecordPageViewTask implements Runnable {
    public final PlayerActivity activity;
    public final int statId;
    public final int statType;
    public final long duration;

    public RecordPageViewTask(PlayerActivity playerActivity, int statId, int statType, long duration) {
        this.activity = playerActivity;
        this.statId = statId;
        this.statType = statType;
        this.duration = duration;
    }

    @Override
    public void run() {
        Activity activity = this.activity;
        try {
            AppDatabase2 database = ((MyApplication) activity.getApplicationContext()).getDatabase();
            RecentWatchedItem recentWatchedItem = new RecentWatchedItem();
            recentWatchedItem.statId = this.statId;
            recentWatchedItem.statType = this.statType;
            recentWatchedItem.duration = this.duration;
            recentWatchedItem.timestamp = System.currentTimeMillis();
            database.insertRecentWatched(recentWatchedItem);
        } catch (Exception unused) {
        }
    }
}
