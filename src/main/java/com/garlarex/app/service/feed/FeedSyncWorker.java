/*
 * Syncs feeds into the local database, either one category's feeds or all of them as the input
 * data selects. doWork fetches the first feed that has a URL synchronously through OkHttp and
 * enqueues the rest with a FeedCallback. handleResponse parses a body as JSON or RSS and passes
 * the entries to saveFeedItems. When the synchronous call throws an IOException, or handleResponse
 * sees a 403, fetchFeed retries the feed through Jsoup. saveFeedItems merges entries with stored
 * rows, trims the table to a size limit and reapplies read and starred state.
 */
package com.garlarex.app.service.feed;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garlarex.app.MyApplication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.config.AppConfig;
import app.ads.AppDatabase2;
import com.garlarex.app.ads.models.feeds.CategoryRef;
import app.data.model.FeedEntry;
import com.reader.base.parser.RssFeedParser;
import com.reader.base.parser.JsonFeedParser;
import app.news.core.service.callback.FeedCallback;
import com.main.app.util.HttpClientFactory;
import com.garlarex.app.utils.PrefsHelper;

import org.jsoup.nodes.Document;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class FeedSyncWorker extends Worker {

    public Context context;

    /**
     * Grows by one each time saveFeedItems inserts new entries while it is within the
     * scroll-to-top limit, so only the first few such saves on this instance request a scroll.
     */
    public int page = 1;

    public FeedSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {

        try

        {
            if (context == null) {
                context = getApplicationContext();
            }

            AppDatabase2 db = ((MyApplication) context).getDatabase();

            // Defaults to 0; used to pick feeds when is_category is true and as the category
            // marked refreshed after the first feed.
            int catId = getInputData().getInt("cat_id", 0);

            boolean isCategoryUrl = getInputData().getBoolean("is_category", false);

            // Create OkHttp client
            OkHttpClient client = HttpClientFactory.createClient(true, 15, 20);
            // Caps the calls the client's dispatcher runs at once; enqueued calls above the cap
            // wait in its queue.
            int maxRequests = AppConfig.getOkhttpMaxRequests();
            client.dispatcher().setMaxRequests(maxRequests);

            List<CategoryRef> feeds;
            // Feeds with an empty URL are skipped before this flag is read, so the synchronous
            // fetch goes to the first feed that has a URL.
            boolean isFirstThread = true;
            if (isCategoryUrl) {
                feeds = db.getFeedsByCategory(catId);
            } else {
                feeds = db.getAllFeeds();
            }

            // An empty feed list is the only failure result; errors inside the loop are caught and
            // the worker still succeeds.
            if (feeds.isEmpty()) {
                return Result.failure();
            }

            // The first feed is fetched synchronously, the others are enqueued
            for (CategoryRef feed : feeds) {
                try {
                    if (TextUtils.isEmpty(feed.url)) {
                        continue;
                    }
                    if (isFirstThread) {
                        isFirstThread = false;
                        try {
                            // Uri.encode escapes every character outside the allow list, so / : ?
                            // & = stay intact and, since % is allowed, existing %xx escapes are
                            // not doubled, while spaces are escaped.
                            String feedUrl = Uri.encode(feed.url, "@=&*+-_.,:!?()/~'%");
                            try {
                                Request request = buildGetRequest(feedUrl);
                                Call call = client.newCall(request);
                                handleResponse(call.execute(), db, feed);
                            } catch (IOException e) {
                                // Only an IOException falls back to the Jsoup fetch on this
                                // thread; other exceptions also skip marking the category
                                // refreshed.
                                fetchFeedOptionallyAsync(db, feed, false);
                            }
                            PrefsHelper.setCategoryRefreshed(context, catId, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            String feedUrl = Uri.encode(feed.url, "@=&*+-_.,:!?()/~'%");
                            Request request = buildGetRequest(feedUrl);
                            Call call = client.newCall(request);
                            // Enqueued with a FeedCallback, which receives this worker, the
                            // encoded URL, the database and the feed.
                            call.enqueue(new FeedCallback(this, feedUrl, db, feed));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return Result.success();
        } catch (
                Exception e) {
        }
        return Result.success();
    }

    /**
     * Entries whose feedId and url match a stored row become updates that keep the stored id,
     * postId, date, url, unread and bookmarked flags but take the fetched title, excerpt,
     * thumbnail, author and content. Other entries are inserted unless a row with the same feedId,
     * title and date exists; a count query that throws counts as no match.
     */
    public final void saveFeedItems(AppDatabase2 db, List<FeedEntry> items) {
        // Returning here also skips the trim and the read and starred reapply.
        if (items.isEmpty()) {
            return;
        }
        ArrayList<FeedEntry> newItems = new ArrayList<>();
        ArrayList<FeedEntry> updateItems = new ArrayList<>();
        FeedEntry newNews;
        for (FeedEntry news : items) {
            boolean isItemExists = false;
            try {
                isItemExists = db.countItemsByLink(news.feedId, news.url) > 0;
            } catch (Exception ignore) {
            }
            if (isItemExists) {
                FeedEntry newsDb = db.getItemByLink(news.feedId, news.url);
                newNews = new FeedEntry();
                newNews.id = newsDb.id;
                newNews.feedId = newsDb.feedId;
                newNews.postId = newsDb.postId;

                newNews.feedTitle = news.feedTitle;
                newNews.isShowInHome = news.isShowInHome;
                newNews.isVisitWebsite = news.isVisitWebsite;

                newNews.title = news.title;
                newNews.excerpt = news.excerpt;

                newNews.date = newsDb.date;
                newNews.dateMillis = newsDb.dateMillis;
                newNews.url = newsDb.url;
                newNews.thumbUrl = news.thumbUrl;

                newNews.author = news.author;
                newNews.content = news.content;
                newNews.isUnread = newsDb.isUnread;
                newNews.isBookmarked = newsDb.isBookmarked;

                updateItems.add(newNews);
            } else {
                boolean isItemDuplicate = false;
                try {
                    isItemDuplicate = db.countItemsByTitleAndDate(news.feedId, news.title, news.date) > 0;
                } catch (Exception ignore) {
                }
                if (!isItemDuplicate) {
                    newItems.add(news);
                }
            }
        }
        if (!newItems.isEmpty()) {
            db.insertItems(newItems);
            // A remote value below 1, such as an unset 0, is treated as 2. Example with 2: saves
            // with new entries at page 1 and page 2 each request a scroll and leave page at 3, so
            // later saves request none.
            int scrollToTopCount = (int) FirebaseRemoteConfig.getInstance().getLong("num_count_to_scroll_to_top");
            if (page <= (scrollToTopCount < 1 ? 2 : scrollToTopCount)) {
                page = page + 1;
                PrefsHelper.requestScrollToTop(context);
            }
        }
        if (!updateItems.isEmpty()) {
            db.updateItems(updateItems);
        }

        int oldItemsLimit =
                PreferenceManager.getDefaultSharedPreferences(context).getInt("items_storage_limit", 500);

        // Clean old items
        try {
            // Keeps the first oldItemsLimit ids in the order getItemIds returns and deletes the
            // rest. Example: limit 500 with 520 ids collects indexes 500 to 519, deleting 20 rows.
            // Any error abandons the trim.
            ArrayList<Integer> itemIds = (ArrayList<Integer>) db.getItemIds();
            if (!itemIds.isEmpty()) {
                int itemCount = itemIds.size();
                if (itemCount > oldItemsLimit) {
                    ArrayList<Integer> oldItemIds = new ArrayList<>();
                    int i;
                    for (i = 0; i < itemIds.size(); i++) {
                        if (i > oldItemsLimit - 1) {
                            oldItemIds.add(itemIds.get(i));
                        }
                    }
                    db.deleteItemsByIds(oldItemIds);
                }
            }
        } catch (Exception e) {
        }

        try {
            // Applies state 0 to each uid getReadItemUids returns and state 1 to each uid
            // getStarredItemUids returns; an error skips the remaining step.
            List<String> readUids = db.getReadItemUids();
            if (!readUids.isEmpty()) {
                db.setReadState(0, readUids);
            }
            List<String> starredUids = db.getStarredItemUids();
            if (!starredUids.isEmpty()) {
                db.setStarredState(1, starredUids);
            }
        } catch (Exception e) {
        }
    }

    /**
     * With async true the fetch is the only task of a new pool, shutdown lets it finish, and this
     * method returns at once; with false it runs on the caller's thread.
     */
    public final void fetchFeedOptionallyAsync(AppDatabase2 db, CategoryRef feed, boolean async) {
        if (async) {
            ExecutorService executor = Executors.newFixedThreadPool(3);
            executor.execute(() -> fetchFeed(db, feed));
            executor.shutdown();
        } else {
            fetchFeed(db, feed);
        }
    }

    /**
     * Downloads with Jsoup using a desktop browser user agent and a 10 000 ms timeout, ignoring
     * content type so XML and JSON bodies are accepted. Any error ends the method without saving.
     */
    public final void fetchFeed(AppDatabase2 db, CategoryRef feed) {

        try

        {
            List<FeedEntry> feedItems;

            boolean isJsonParser = feed.isJson == 1;

            String feedUrl = Uri.encode(feed.url, "@=&*+-_.,:!?()/~'%");

            // Connect to url
            final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36";
            org.jsoup.Connection connection = org.jsoup.Jsoup.connect(feedUrl);
            connection.ignoreContentType(true);
            connection.userAgent(USER_AGENT);
            connection.timeout((int) TimeUnit.SECONDS.toMillis(10));
            Document doc = connection.get();

            if (isJsonParser) {
                // JSON feeds treat the whole body text of the fetched page as one JSON array.
                feedItems = new JsonFeedParser().parseFeedArray(context, feed, new JSONArray(doc.body().text()));
            } else {
                feedItems = new RssFeedParser().parseRssDocument(context, feed, doc);
            }
            saveFeedItems(db, feedItems);
        } catch (
                Exception e) {
        }

    }

    /**
     * Adds no headers. HttpUrl.parse returns null for a string it cannot parse and the builder
     * throws on a null URL, so the callers' catch blocks skip that feed.
     */
    public final Request buildGetRequest(String url) {
        Headers.Builder headersBuilder = new Headers.Builder();
        HttpUrl httpUrl = HttpUrl.parse(url);
        Headers headersReq = headersBuilder.build();

        return new Request.Builder().url(httpUrl).headers(headersReq).build();
    }

    /**
     * A 403 starts the Jsoup fetch in the background; other unsuccessful codes are dropped. A
     * parse error saves nothing. The finally blocks close the stream and then the body, ignoring
     * errors while closing.
     */
    public final void handleResponse(Response response, AppDatabase2 db, CategoryRef feed) {
        try {
            if (!response.isSuccessful()) {
                if (response.code() == 403) {
                    fetchFeedOptionallyAsync(db, feed, true);
                }
            }
            if (response.isSuccessful()) {
                List<FeedEntry> feedItems;
                boolean isJsonParser = feed.isJson == 1;
                try {
                    if (isJsonParser) {
                        feedItems = new JsonFeedParser().parseFeedStream(context, feed, response.body().byteStream());
                    } else {
                        feedItems = new RssFeedParser().parseRssStream(context, feed, response.body().byteStream());
                    }
                    saveFeedItems(db, feedItems);
                } catch (Exception e) {
                } finally {
                    response.body().byteStream().close();
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                response.body().close();
            } catch (Exception ignore) {
            }
        }
    }

}
