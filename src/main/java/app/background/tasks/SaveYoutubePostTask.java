/*
 * Turns a post's extras bundle into a PostListItem, inserts it, and then requests an expiry pass;
 * PostBaseActivity.saveYoutubePostAsync runs it on a background executor. It reads the same keys
 * as SavePostTask and SaveStreamPostTask; only the entity and the insert method differ.
 */
package app.background.tasks;

import android.os.Bundle;

import app.ads.AppDatabase2;
import com.main.app.data.model.entity.mub.PostListItem;

import com.garlarex.app.MyApplication;

public final class SaveYoutubePostTask implements Runnable {
    public final PostBaseActivity activity;
    public final Bundle extras;

    public SaveYoutubePostTask(final PostBaseActivity activity, final Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void run() {
        PostBaseActivity act = activity;
        Bundle bundle = extras;

        try {
            AppDatabase2 db = ((MyApplication) act.getApplicationContext()).getDatabase();
            // Bundle.getInt gives 0 when post_id is absent, and getLong below gives 0 for
            // date_millis.
            int postId = bundle.getInt("post_id");

            PostListItem item = new PostListItem();
            item.postId = postId;
            item.title = bundle.getString("title", "");
            item.date = bundle.getString("date", "");
            item.dateMillis = bundle.getLong("date_millis");
            item.content = bundle.getString("content", "");
            // format is read without a default and may be null; every other string falls back to
            // an empty string.
            item.format = bundle.getString("format");
            item.posta = bundle.getString("posta", "");
            item.thumb = bundle.getString("thumb", "");
            item.thumbFull = bundle.getString("thumbFull", "");
            item.videoUrl = bundle.getString("videoUrl", "");
            item.xStreamData = bundle.getString("x_stream_data", "");
            item.url = bundle.getString("url", "");
            item.tags = bundle.getString("tags", "");
            // Converted to 1 or 0, with an absent is_iframe giving 0.
            item.isIframe = bundle.getBoolean("is_iframe") ? 1 : 0;
            // This is the value ExpiredItemsCleaner adds the day limit to when deciding whether
            // the row has expired.
            item.timestamp = System.currentTimeMillis();
            db.insertPostListItem(item);

            // Skipped if anything above threw, since the catch below swallows every exception and
            // nothing is reported.
            act.cleanExpiredItems();

        } catch (Exception ignored) {
        }

    }

}
