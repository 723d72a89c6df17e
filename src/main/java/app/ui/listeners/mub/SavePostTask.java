/*
 * Toggles whether a post is saved in the local database, working from the Bundle it is given. An
 * existing row with the post_id is deleted; otherwise a PostSearchResult is built from the bundle
 * and inserted. After either branch, the activity's loadAsync is called with its own extras.
 * Exceptions such as a null bundle or a failed query are swallowed and also skip that call.
 */
package app.ui.listeners.mub;

import android.os.Bundle;

import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;
import com.main.app.data.model.entity.mub.PostSearchResult;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostDetailActivity;

public final class SavePostTask implements Runnable {
    public final MubPostDetailActivity activity;
    public final Bundle bundle;

    public SavePostTask(MubPostDetailActivity mubPostDetailActivity, Bundle bundle) {
        this.activity = mubPostDetailActivity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        MubPostDetailActivity activity = this.activity;
        try {
            AppDatabase2 db = ((MyApplication) activity.getApplicationContext()).getDatabase();
            // A bundle without post_id yields 0, which is looked up and toggled like any other id.
            int i = this.bundle.getInt("post_id");
            PostSearchResult postById = db.getPostById(i);
            if (postById != null) {
                db.deletePostById(i);
            } else {
                PostSearchResult postSearchResult = new PostSearchResult();
                postSearchResult.postId = i;
                // Missing string keys become "", except format, which has no default and can stay
                // null. A missing date_millis becomes 0, and a missing is_iframe is read as false
                // and stored as 0.
                postSearchResult.title = this.bundle.getString("title", "");
                postSearchResult.date = this.bundle.getString("date", "");
                postSearchResult.dateMillis = this.bundle.getLong("date_millis");
                postSearchResult.content = this.bundle.getString("content", "");
                postSearchResult.format = this.bundle.getString("format");
                postSearchResult.posta = this.bundle.getString("posta", "");
                postSearchResult.thumb = this.bundle.getString("thumb", "");
                postSearchResult.thumbFull = this.bundle.getString("thumbFull", "");
                postSearchResult.videoUrl = this.bundle.getString("videoUrl", "");
                postSearchResult.xStreamData = this.bundle.getString("x_stream_data", "");
                postSearchResult.url = this.bundle.getString("url", "");
                postSearchResult.tags = this.bundle.getString("tags", "");
                postSearchResult.isIframe = this.bundle.getBoolean("is_iframe") ? 1 : 0;
                postSearchResult.timestamp = System.currentTimeMillis();
                db.insertPost(postSearchResult);
            }
            activity.loadAsync(activity.extras);
        } catch (Exception unused) {
        }
    }
}
