/*
 * Copies the post fields of an extras bundle into a MuvPostCategory row, inserts it, and then
 * triggers an expiry pass; PostBaseActivity.saveStreamPostAsync runs it on a background executor.
 * It reads the same keys as the other save tasks and differs from them only in the entity type and
 * the insert call.
 */
package app.background.tasks;

import android.os.Bundle;

import app.ads.AppDatabase2;
import app.main.core.data.model.post.muv.MuvPostCategory;

import com.garlarex.app.MyApplication;

public final class SaveStreamPostTask implements Runnable {
    public final PostBaseActivity activity;
    public final Bundle extras;

    public SaveStreamPostTask(final PostBaseActivity activity, final Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void run() {
        PostBaseActivity act = activity;
        Bundle bundle = extras;

        try {
            AppDatabase2 db = ((MyApplication) act.getApplicationContext()).getDatabase();
            // post_id reads as 0 when absent; date_millis below likewise falls back to 0.
            int postId = bundle.getInt("post_id");

            MuvPostCategory entity = new MuvPostCategory();
            entity.postId = postId;
            entity.title = bundle.getString("title", "");
            entity.date = bundle.getString("date", "");
            entity.dateMillis = bundle.getLong("date_millis");
            entity.content = bundle.getString("content", "");
            // Unlike the other strings, format has no fallback, so an absent key stores null.
            entity.format = bundle.getString("format");
            entity.posta = bundle.getString("posta", "");
            entity.thumb = bundle.getString("thumb", "");
            entity.thumbFull = bundle.getString("thumbFull", "");
            entity.videoUrl = bundle.getString("videoUrl", "");
            entity.xStreamData = bundle.getString("x_stream_data", "");
            entity.url = bundle.getString("url", "");
            entity.tags = bundle.getString("tags", "");
            // The boolean is kept as an int, 1 for true and 0 for false or absent.
            entity.isIframe = bundle.getBoolean("is_iframe") ? 1 : 0;
            // The expiry pass compares against this insert time, so a row lives for the configured
            // number of days from when it was saved.
            entity.timestamp = System.currentTimeMillis();
            db.insertMuvPostCategory(entity);

            // The cleanup runs only after a successful insert; a null bundle or a database error
            // is caught and the task just ends.
            act.cleanExpiredItems();

        } catch (Exception ignored) {
        }

    }

}
