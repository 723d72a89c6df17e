/*
 * Adds or removes the post described by a Bundle in the local video favorites table. It works as
 * an on/off switch keyed by the integer post id: an existing row is deleted, and otherwise a
 * FavoritePost is filled from the Bundle and inserted. It then asks the activity to reload its
 * post so the favorite state on screen is current. It does database I/O, so
 * VideoFavoriteClickListener runs it on the disk I/O executor rather than the main thread.
 */
package app.ui.wordpress.video.events;

import android.os.Bundle;

import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;
import app.ads.model.post.FavoritePost;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostDetailActivity;

public final class VideoFavoriteToggleTask implements Runnable {
    public final VideoPostDetailActivity activity;
    public final Bundle extras;

    public VideoFavoriteToggleTask(VideoPostDetailActivity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public final void run() {
        VideoPostDetailActivity activity = this.activity;
        Bundle extras = this.extras;
        try {
            MyApplication application = (MyApplication) activity.getApplicationContext();
            AppDatabase2 db = application.getDatabase();
            // A missing "post_id" key reads as 0, and that id is toggled like any real one.
            int postId = extras.getInt("post_id");
            FavoritePost existing = db.getVideoFavorite(postId);
            // Only the row's presence is checked, so calling the task twice for the same id
            // inserts and then deletes.
            if (existing != null) {
                db.deleteVideoFavorite(postId);
            } else {
                FavoritePost favorite = new FavoritePost();
                favorite.postId = postId;
                // Absent string keys are stored as empty strings. "format" has no default and can
                // end up null.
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
                // The boolean is kept as an int flag: true gives 1, and false or an absent key
                // gives 0.
                favorite.isIframe = extras.getBoolean("is_iframe") ? 1 : 0;
                favorite.timestamp = System.currentTimeMillis();
                db.insertVideoFavorite(favorite);
            }
            // The reload uses the activity's own extras, not the Bundle passed to this task, and
            // it runs on this task's thread.
            activity.loadPostAsync(activity.extras);
        } catch (Exception e) {
        }
    }
}
