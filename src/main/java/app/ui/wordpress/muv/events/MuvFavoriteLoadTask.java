/*
 * Looks up whether the current post is saved as a favorite and passes the result to the UI thread.
 * The database read happens on the thread that runs this task. MuvFavoriteIconTask is then posted
 * with the found row, or with null when the post is not saved, and it draws the matching icon.
 */
package app.ui.wordpress.muv.events;

import android.os.Bundle;
import android.util.Log;

import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;
import app.main.core.data.model.post.muv.MuvSearchItem;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostDetailActivity;

public final class MuvFavoriteLoadTask implements Runnable {
    public final MuvPostDetailActivity activity;
    public final Bundle extras;

    public MuvFavoriteLoadTask(MuvPostDetailActivity activity, Bundle extras) {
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
            MuvSearchItem favorite = db.getMuvFavorite(extras.getInt("post_id"));
            // No icon update is posted once the activity is finishing, because its views are being
            // torn down.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new MuvFavoriteIconTask(favorite, activity));
            }
        } catch (Exception e) {
            Log.e("MuvFavoriteLoadTask", "Favorite lookup failed", e);
        }
    }
}
