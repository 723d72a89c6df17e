/*
 * Looks up whether the current video post is saved and passes the result to the UI thread. The
 * database read runs on the thread executing this task. VideoFavoriteIconTask is then posted with
 * the row, or with null when the post is not saved, and it draws the matching icon.
 */
package app.ui.wordpress.video.events;

import android.os.Bundle;

import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;
import app.ads.model.post.FavoritePost;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostDetailActivity;

public final class VideoFavoriteLoadTask implements Runnable {
    public final VideoPostDetailActivity activity;
    public final Bundle extras;

    public VideoFavoriteLoadTask(VideoPostDetailActivity activity, Bundle extras) {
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
            FavoritePost favorite = db.getVideoFavorite(extras.getInt("post_id"));
            // The icon update is dropped once the activity is finishing, since its views are going
            // away.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new VideoFavoriteIconTask(favorite, activity));
            }
        } catch (Exception e) {
        }
    }
}
