/*
 * Runs as a background WorkManager job that searches YouTube for the query in its input data,
 * fetches full details for the returned video ids, and stores them in the app database. doWork
 * makes two blocking calls in turn through the YoutubeApi service. The first is a search, either
 * the first page or the next page when load-more is requested and a token is stored. The second is
 * a videos lookup using the collected ids. The next-page token is shared between runs through
 * PrefsHelper, and the loading flag there is cleared on every return path. toVideoItems maps the
 * details response into VideoItem rows.
 */
package com.garlarex.app.service.youtube;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garlarex.app.MyApplication;
import com.garlarex.app.api.youtube.model.search.SearchItem;
import com.garlarex.app.api.youtube.model.search.SearchItemId;
import com.garlarex.app.api.youtube.model.search.YoutubeSearch;
import com.garlarex.app.api.youtube.model.videos.ContentDetails;
import com.garlarex.app.api.youtube.model.videos.High;
import com.garlarex.app.api.youtube.model.videos.Item;
import com.garlarex.app.api.youtube.model.videos.Maxres;
import com.garlarex.app.api.youtube.model.videos.Standard;
import com.garlarex.app.api.youtube.model.videos.Statistics;
import com.garlarex.app.api.youtube.model.videos.Thumbnails;
import com.garlarex.app.api.youtube.model.videos.Video;

import app.config.AppConfig;
import app.base.core.api.youtube.YoutubeApi;
import app.ads.AppDatabase2;
import app.news.core.data.model.video.VideoItem;
import app.news.core.util.AppUtils;
import app.news.core.util.DateUtils;
import com.garlarex.app.utils.PrefsHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class YoutubeSearchWorker extends Worker {

    public YoutubeSearchWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns failure when either HTTP call is unsuccessful or anything throws. It returns success
     * otherwise, including when the search yields no ids or a body is null; in those cases nothing
     * is saved.
     */
    @NonNull
    @Override
    public Result doWork() {

        try {
            Context context = getApplicationContext();
            AppDatabase2 appDatabase = ((MyApplication) context).getDatabase();

            String apiKey = AppConfig.getApiAndroidDeveloperKey();
            String regionCode = AppConfig.getAppRegionCode();
            // An empty region code from config falls back to US, so the search always carries a
            // region.
            if (TextUtils.isEmpty(regionCode)) {
                regionCode = "US";
            }
            String searchKey = getInputData().getString("search_query");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            int maxResults = 20;

            // The stored token is read before the request, because it both selects the page to
            // fetch here and is compared with the new token below.
            String pageToken = PrefsHelper.getNextPageToken(context);

            Response response;
            // A load-more request with no stored token restarts from the first page instead of
            // failing. For example, is_load_more true with an empty token sends the plain search.
            if (isLoadMore && !TextUtils.isEmpty(pageToken)) {
                response = YoutubeApi.getService(context).searchNextPage(searchKey, apiKey, regionCode, pageToken, maxResults).execute();
            } else {
                response = YoutubeApi.getService(context).search(searchKey, apiKey, regionCode, maxResults).execute();
            }
            if (!response.isSuccessful()) {
                PrefsHelper.setLoading(context, false);
                return Result.failure();
            }

            // Stays null when the search body is null, which skips the details call entirely.
            ArrayList<String> videoIds = null;
            YoutubeSearch obj = (YoutubeSearch) response.body();
            if (obj != null) {
                // Preferences
                String nextPageToken = obj.nextPageToken;
                String prevPageToken = PrefsHelper.getNextPageToken(context);
                // A new token is written only when it differs from the stored one, ignoring case.
                // A missing or empty token is stored as empty, so a later load-more falls back to
                // the first page.
                if (!TextUtils.isEmpty(nextPageToken)) {
                    if (!prevPageToken.equalsIgnoreCase(nextPageToken)) {
                        PrefsHelper.setNextPageToken(context, nextPageToken);
                    }
                } else {
                    PrefsHelper.setNextPageToken(context, "");
                }

                // Video ids
                videoIds = new ArrayList<>();
                List<SearchItem> items = obj.items;
                if (items != null && !items.isEmpty()) {
                    // Results without an id or with an empty videoId are dropped, so only usable
                    // ids reach the details call.
                    for (SearchItem item : items) {
                        SearchItemId id = item.id;
                        if (id != null) {
                            String videoId = id.videoId;
                            if (!TextUtils.isEmpty(videoId)) {
                                videoIds.add(videoId);
                            }
                        }
                    }
                }
            }
            if (videoIds != null && !videoIds.isEmpty()) {
                // The details endpoint takes all ids as one comma-separated string; for example,
                // three results a, b, c become a,b,c.
                String mIds = TextUtils.join(",", videoIds);
                response = YoutubeApi.getService(context).getVideos(mIds, apiKey).execute();
                if (!response.isSuccessful()) {
                    PrefsHelper.setLoading(context, false);
                    return Result.failure();
                }

                // Saving in database
                Video video = (Video) response.body();
                if (video != null) {
                    List<VideoItem> modelList = toVideoItems(video);
                    // An empty mapping result skips the database write.
                    if (!modelList.isEmpty()) {
                        appDatabase.saveVideoItems(modelList);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including network errors thrown by execute, clears the loading flag
            // and reports failure.
            PrefsHelper.setLoading(getApplicationContext(), false);
            return Result.failure();
        }
        PrefsHelper.setLoading(getApplicationContext(), false);

        return Result.success();
    }

    /**
     * Builds one VideoItem per detail item, in response order. An item whose mapping throws, for
     * example one with a null snippet, is skipped and does not fail the whole list. Returns an
     * empty list when items is null or empty.
     */
    public final List<VideoItem> toVideoItems(Video video) {
        List<VideoItem> modelList = new ArrayList<>();
        VideoItem model;

        String itemId;
        String itemTitle;
        String itemChannelTitle;
        String itemPublishedAt;
        long itemTimestamp;
        String itemDuration;
        String itemViews;
        String itemThumbnail;

        // Grouping pattern for view counts: formatted with this pattern, 1234567 becomes
        // 1,234,567.
        DecimalFormat nf = new DecimalFormat("#,###,###");

        List<Item> listModels = video.items;
        if (listModels != null && !listModels.isEmpty()) {
            for (Item snippet : listModels) {
                try {
                    model = new VideoItem();

                    itemPublishedAt = snippet.snippet.publishedAt;
                    itemTimestamp = DateUtils.toMillis(itemPublishedAt, true);
                    itemChannelTitle = "";
                    // The channel title is kept only when a channel id is present; otherwise it
                    // stays empty.
                    if (!TextUtils.isEmpty(snippet.snippet.channelId)) {
                        itemChannelTitle = snippet.snippet.channelTitle;
                    }

                    itemDuration = "";
                    ContentDetails contentDetails = snippet.contentDetails;
                    if (contentDetails != null && !TextUtils.isEmpty(contentDetails.duration)) {
                        // After formatting, one leading zero is dropped when the first
                        // colon-separated field starts with 0. For example, a formatted 05:30
                        // becomes 5:30.
                        itemDuration = DateUtils.formatDuration(contentDetails.duration);
                        String[] durationSplit = TextUtils.split(itemDuration, "\\:");
                        if (durationSplit[0].startsWith("0")) {
                            itemDuration = itemDuration.substring(1);
                        }
                    }

                    itemViews = "";
                    Statistics statistics = snippet.statistics;
                    if (statistics != null) {
                        itemViews = statistics.viewCount;
                        if (!TextUtils.isEmpty(itemViews)) {
                            // A count that fails to format keeps its raw string.
                            try {
                                itemViews = AppUtils.formatNumber(nf, itemViews);
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                    }

                    itemTitle = snippet.snippet.title;

                    itemThumbnail = "";
                    // Thumbnail choice prefers maxres, then standard, then high, and stays empty
                    // when none is present.
                    Thumbnails thumbnails = snippet.snippet.thumbnails;
                    if (thumbnails != null) {
                        Maxres res = thumbnails.maxres;
                        if (res != null) {
                            itemThumbnail = thumbnails.maxres.url;
                        } else {
                            Standard standard = thumbnails.standard;
                            if (standard != null) {
                                itemThumbnail = thumbnails.standard.url;
                            } else {
                                High high = thumbnails.high;
                                if (high != null) {
                                    itemThumbnail = thumbnails.high.url;
                                }
                            }
                        }
                    }

                    // The details item's own id is stored as the row's video id.
                    itemId = snippet.id;

                    model.videoId = itemId;
                    model.title = itemTitle;
                    model.channelTitle = itemChannelTitle;
                    model.publishedAt = itemPublishedAt;
                    model.timestamp = itemTimestamp;
                    model.duration = itemDuration;
                    model.viewCount = itemViews;
                    model.thumbnail = itemThumbnail;

                    modelList.add(model);
                } catch (Exception e) {
                    // Ignore
                }
            }
        }

        return modelList;
    }
}
