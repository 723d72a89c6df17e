/*
 * Adds or removes the post described by a Bundle in the local favorites table. It works as an
 * on/off switch keyed by the post's integer id: if a row exists it is deleted, otherwise a new row
 * is built from the Bundle's values and inserted. It then asks the activity to reload its post so
 * the screen shows the new state. It reads and writes the database, so it is meant to run off the
 * main thread; MuvFavoriteClickListener submits it to the disk I/O executor.
 */
package app.ui.wordpress.muv.events;

import android.os.Bundle;
import android.util.Log;

import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;
import app.main.core.data.model.post.muv.MuvSearchItem;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostDetailActivity;

public final class MuvFavoriteToggleTask implements Runnable {
    public final MuvPostDetailActivity activity;
    public final Bundle extras;

    public MuvFavoriteToggleTask(MuvPostDetailActivity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public final void run() {
        MuvPostDetailActivity activity = this.activity;
        Bundle extras = this.extras;
        try {
            MyApplication application = (MyApplication) activity.getApplicationContext();
            AppDatabase2 db = application.getDatabase();
            // A missing "post_id" key reads as 0, and that id is toggled like any other.
            int postId = extras.getInt("post_id");
            MuvSearchItem existing = db.getMuvFavorite(postId);
            // A row's presence is the only state kept, so two toggles with the same id in a row
            // insert and then delete.
            if (existing != null) {
                db.deleteMuvFavorite(postId);
            } else {
                MuvSearchItem favorite = new MuvSearchItem();
                favorite.postId = postId;
                // Absent string keys become empty strings. "format" has no default, so it can be
                // stored as null.
                favorite.title = extras.getString("title", "");
                favorite.date = extras.getString("date", "");
                // A missing "date_millis" key reads as 0.
                favorite.dateMillis = extras.getLong("date_millis");
                favorite.content = extras.getString("content", "");
                favorite.format = extras.getString("format");
                favorite.posta = extras.getString("posta", "");
                favorite.thumb = extras.getString("thumb", "");
                favorite.thumbFull = extras.getString("thumbFull", "");
                favorite.videoUrl = extras.getString("videoUrl", "");
                favorite.xStreamData = extras.getString("x_stream_data", "");
                favorite.url = extras.getString("url", "");
                favorite.tags = extras.getString("tags", "");
                // The boolean is stored as an int: true gives 1, and false or a missing key gives
                // 0.
                favorite.isIframe = extras.getBoolean("is_iframe") ? 1 : 0;
                favorite.timestamp = System.currentTimeMillis();
                db.insertMuvFavorite(favorite);
            }
            // The reload uses the activity's own extras rather than the Bundle passed in, and it
            // is called on the thread that runs this task.
            activity.loadPostAsync(activity.extras);
        } catch (Exception e) {
            Log.e("MuvFavoriteToggleTask", "Failed to toggle favorite", e);
        }
    }
}
