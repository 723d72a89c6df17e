/*
 * Looks up the post whose post_id is in the bundle and hands the result to FavoriteIconUpdater on
 * the UI thread; the result is null when the post isn't saved. The update is skipped if the
 * activity is finishing, and any exception leaves the icon as it was.
 */
package app.ui.listeners.mub;

import android.os.Bundle;

import com.garlarex.app.MyApplication;
import com.main.app.data.model.entity.mub.PostSearchResult;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostDetailActivity;

public final class LoadPostTask implements Runnable {
    public final MubPostDetailActivity activity;
    public final Bundle bundle;

    public LoadPostTask(MubPostDetailActivity mubPostDetailActivity, Bundle bundle) {
        this.activity = mubPostDetailActivity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        MubPostDetailActivity activity = this.activity;
        try {
            PostSearchResult post = ((MyApplication) activity.getApplicationContext()).getDatabase().getPostById(this.bundle.getInt("post_id"));
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new FavoriteIconUpdater(post, activity));
            }
        } catch (Exception unused) {
        }
    }
}
