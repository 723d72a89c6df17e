/*
 * Carries one feed's worker, URL, database and row into OkHttp's asynchronous callback. Each
 * outcome is passed back to FeedSyncWorker, which does the actual work; the fields hold only what
 * those two calls need.
 */
package app.news.core.service.callback;

import app.ads.AppDatabase2;
import com.garlarex.app.ads.models.feeds.CategoryRef;
import com.garlarex.app.service.feed.FeedSyncWorker;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Result of one enqueued feed request of FeedSyncWorker: saves the answer, or falls back to the Jsoup fetch. */
public class FeedCallback implements Callback {
    public final FeedSyncWorker worker;
    public final String url;
    public final AppDatabase2 db;
    public final CategoryRef feed;

    public FeedCallback(FeedSyncWorker worker, String url, AppDatabase2 db, CategoryRef feed) {
        this.worker = worker;
        this.url = url;
        this.db = db;
        this.feed = feed;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // An IOException means no response arrived, so the feed is handed back to the worker's
        // fetch with the flag set to true.
        worker.fetchFeedOptionallyAsync(db, feed, true);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // OkHttp delivers every HTTP status here, error codes included; onFailure is reached only
        // when no response came back at all.
        worker.handleResponse(response, db, feed);
    }
}
