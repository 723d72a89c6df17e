/*
 * Fetches up to 20 videos of one YouTube channel or playlist and stores them under the module id.
 * doWork gets a page of search results or playlist items, using the next-page token saved in
 * preferences for load-more. It saves the new token, collects video ids and fetches full details
 * for those ids in one call. parseVideos turns the details into entities, and saveVideos inserts
 * videos not yet stored for that kind and updates the ones already stored. Every return path in
 * doWork first clears the module's fetching flag.
 */
package com.garlarex.app.service.youtube;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garlarex.app.MyApplication;
import com.garlarex.app.api.youtube.model.playlistitems.Playlist;
import com.garlarex.app.api.youtube.model.playlistitems.PlaylistItem;
import com.garlarex.app.api.youtube.model.search.channel.Channel;
import com.garlarex.app.api.youtube.model.search.channel.ChannelItem;
import com.garlarex.app.api.youtube.model.videos.Item;
import com.garlarex.app.api.youtube.model.videos.Video;

import app.config.AppConfig;
import app.base.core.api.youtube.YoutubeApi;
import app.ads.AppDatabase2;
import app.base.core.data.dao.youtube.YoutubeVideoDao;
import app.base.core.data.entity.youtube.YoutubeVideoEntity;
import app.news.core.util.AppUtils;
import app.news.core.util.DateUtils;
import com.garlarex.app.utils.PrefsHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class YoutubeKindVideoWorker extends Worker {

    public YoutubeKindVideoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // The "id" input, default 0, serves as the module id, the preferences key for the page
        // token and the fetching flag, and the kindId of each stored video.
        int moduleId = getInputData().getInt("id", 0);

        try {
            AppDatabase2 db = ((MyApplication) context).getDatabase();

            String api_key = AppConfig.getApiAndroidDeveloperKey();
            String region_code = AppConfig.getAppRegionCode();
            // An empty configured region falls back to "US".
            if (TextUtils.isEmpty(region_code)) {
                region_code = "US";
            }
            String unique_id = getInputData().getString("unique_id");
            boolean is_channel = getInputData().getBoolean("is_channel", true);
            boolean is_load_more = getInputData().getBoolean("is_load_more", false);
            // Read once before the request. It is used only when load-more is requested.
            String next_page_token = PrefsHelper.getNextPageToken(context, moduleId);

            List<String> video_ids;
            if (is_channel) {
                Call<Channel> call;
                // Load-more without a saved token requests the first page. Because an empty token
                // is stored when the API returns none, a load-more after the last page fetches the
                // first page again.
                if (is_load_more && !TextUtils.isEmpty(next_page_token)) {
                    call = YoutubeApi.getInstance(context).getChannelItemsNextPage(unique_id, api_key, region_code, next_page_token, 20);
                } else {
                    call = YoutubeApi.getInstance(context).getChannelItems(unique_id, api_key, region_code, 20);
                }

                Response<Channel> response = call.execute();
                if (response.isSuccessful()) {
                    Channel channel = response.body();
                    if (channel != null) {
                        // The token is saved before the items are read, even when the page has no
                        // items.
                        updateNextPageToken(context, moduleId, channel.nextPageToken);
                        video_ids = new ArrayList<>();
                        List<ChannelItem> items = channel.items;
                        if (items != null && !items.isEmpty()) {
                            for (ChannelItem item : items) {
                                // Results without a video id are skipped, so the list can hold
                                // fewer ids than items returned.
                                if (item.id != null && !TextUtils.isEmpty(item.id.videoId)) {
                                    video_ids.add(item.id.videoId);
                                }
                            }
                        }
                    } else {
                        // A null body leaves video_ids null. The details call is then skipped and
                        // the run still ends in success.
                        video_ids = null;
                    }
                } else {
                    // reset is fetching
                    PrefsHelper.setFetching(context, moduleId, false);
                    return Result.failure();
                }

            } else {
                Call<Playlist> call;
                if (is_load_more && !TextUtils.isEmpty(next_page_token)) {
                    call = YoutubeApi.getInstance(context).getPlaylistItemsNextPage(unique_id, api_key, region_code, next_page_token, 20);
                } else {
                    call = YoutubeApi.getInstance(context).getPlaylistItems(unique_id, api_key, region_code, 20);
                }

                Response<Playlist> response = call.execute();
                if (response.isSuccessful()) {
                    Playlist playlist = response.body();
                    if (playlist != null) {
                        // Same handling as the channel branch: the token is saved first, then the
                        // video ids are collected.
                        updateNextPageToken(context, moduleId, playlist.nextPageToken);
                        video_ids = new ArrayList<>();
                        List<PlaylistItem> items = playlist.items;
                        if (items != null && !items.isEmpty()) {
                            for (PlaylistItem item : items) {
                                // For playlist items, the video id comes from contentDetails
                                // rather than from the item id.
                                if (item.contentDetails != null && !TextUtils.isEmpty(item.contentDetails.videoId)) {
                                    video_ids.add(item.contentDetails.videoId);
                                }
                            }
                        }
                    } else {
                        video_ids = null;
                    }
                } else {
                    // reset is fetching
                    PrefsHelper.setFetching(context, moduleId, false);
                    return Result.failure();
                }
            }

            // All ids of the page go into one details request, joined with commas.
            if (video_ids != null && !video_ids.isEmpty()) {
                String ids_as_string = TextUtils.join(",", video_ids);
                // The page token was already saved above, so a failure here does not undo it.
                Response<Video> response = YoutubeApi.getInstance(context).getVideos(ids_as_string, api_key).execute();
                if (response.isSuccessful()) {
                    Video video = response.body();
                    if (video != null) {
                        List<YoutubeVideoEntity> videos = parseVideos(moduleId, video);
                        if (!videos.isEmpty()) {
                            saveVideos(db, videos);
                        }
                    }
                } else {
                    // reset is fetching
                    PrefsHelper.setFetching(context, moduleId, false);
                    return Result.failure();
                }
            }

        } catch (Exception e) {
            // reset is fetching
            PrefsHelper.setFetching(context, moduleId, false);
            return Result.failure();
        }

        // reset is fetching
        PrefsHelper.setFetching(context, moduleId, false);
        return Result.success();
    }

    /**
     * The token is stored in preferences under the kind id. A null or empty token is stored as "",
     * which makes the next load-more start from the first page. A token equal to the stored one,
     * ignoring case, causes no write, and any other token replaces the stored value.
     */
    public final void updateNextPageToken(Context context, int kindId, String nextPageToken) {
        String firstPage = PrefsHelper.getNextPageToken(context, kindId);
        if (!TextUtils.isEmpty(nextPageToken)) {
            if (firstPage.equalsIgnoreCase(nextPageToken)) {
                return;
            }
        } else {
            nextPageToken = "";
        }
        PrefsHelper.setNextPageToken(context, kindId, nextPageToken);
    }

    /**
     * Builds one entity per returned item. An item that throws, for example one with no snippet,
     * is dropped and the rest are kept. Returns an empty list when there are no items.
     */
    public final List<YoutubeVideoEntity> parseVideos(int moduleId, Video video) {
        List<YoutubeVideoEntity> videos = new ArrayList<>();

        // The pattern groups digits in threes, such as "1,234,567". If formatting throws, the raw
        // count string is kept.
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###");

        List<Item> data = video.items;
        if (data != null && !data.isEmpty()) {
            for (Item item : data) {
                try {
                    YoutubeVideoEntity videoEntity = new YoutubeVideoEntity();

                    String dateAdded = item.snippet.publishedAt;
                    long dateMillis = DateUtils.toMillis(dateAdded, true);

                    // The channel title is kept only when the snippet has a channel id, otherwise
                    // an empty string is stored.
                    String chanelTitle = TextUtils.isEmpty(item.snippet.channelId)? "" : item.snippet.channelTitle;

                    String duration = "";
                    if (item.contentDetails != null) {
                        String duration_raw = item.contentDetails.duration;
                        boolean isEmptyDuration = TextUtils.isEmpty(duration_raw);
                        if (!isEmptyDuration) {
                            duration = DateUtils.formatDuration(duration_raw);
                            // The formatted duration is split on colons. If its first part starts
                            // with "0", the first character is dropped, so "05:30" becomes "5:30".
                            String[] split = TextUtils.split(duration, "\\:");
                            if (split[0].startsWith("0")) {
                                duration = duration.substring(1);
                            }
                        }
                    }

                    String viewCount = "";
                    if (item.statistics != null) {
                        viewCount = item.statistics.viewCount;
                        if (!TextUtils.isEmpty(viewCount)) {
                            try {
                                viewCount = AppUtils.formatNumber(decimalFormat, viewCount);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }

                    String thumb = "";
                    // Thumbnails are preferred in the order maxres, standard, high. If none is
                    // present the thumbnail stays empty.
                    if (item.snippet.thumbnails != null) {
                        if (item.snippet.thumbnails.maxres != null) {
                            thumb = item.snippet.thumbnails.maxres.url;
                        } else if (item.snippet.thumbnails.standard != null) {
                            thumb = item.snippet.thumbnails.standard.url;
                        } else if (item.snippet.thumbnails.high != null) {
                            thumb = item.snippet.thumbnails.high.url;
                        }
                    }

                    videoEntity.kindId = moduleId;
                    videoEntity.videoId = item.id;
                    videoEntity.title = item.snippet.title;
                    videoEntity.channel = chanelTitle;
                    videoEntity.date = dateAdded;
                    videoEntity.dateMillis = dateMillis;
                    videoEntity.duration = duration;
                    videoEntity.views = viewCount;
                    videoEntity.thumbUrl = thumb;

                    videos.add(videoEntity);
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return videos;
    }

    /**
     * Splits the parsed videos into new and already-stored ones by kind id and video id. If the
     * count query throws, the video is treated as new and goes to the insert list.
     */
    public final void saveVideos(AppDatabase2 db, List<YoutubeVideoEntity> youtubeVideoList_raw) {
        if (!youtubeVideoList_raw.isEmpty()) {
            List<YoutubeVideoEntity> videos = new ArrayList<>();
            List<YoutubeVideoEntity> videos_updated = new ArrayList<>();

            for (YoutubeVideoEntity video : youtubeVideoList_raw) {
                boolean exist = false;
                try {
                    exist = db.countByKindAndVideoId(video.kindId, video.videoId) > 0;
                } catch (Exception e) {
                    // ignore
                }
                if (!exist) {
                    videos.add(video);
                } else {
                    int kindId = video.kindId;
                    String videoId = video.videoId;
                    YoutubeVideoDao dao = (YoutubeVideoDao) db.database.youtubeVideoDao();
                    // Loads the stored row for this kind and video id. A null video id is bound as
                    // SQL NULL.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM youtube_video WHERE kind_id = ? AND videoId = ? LIMIT 1", 2);
                    query.bindLong(1, kindId);
                    if (videoId == null) {
                        query.bindNull(2);
                    } else {
                        query.bindString(2, videoId);
                    }
                    dao.database.assertNotSuspendingTransaction();
                    Cursor cursor = DBUtil.query(dao.database, query, false, null);
                    YoutubeVideoEntity oldVideo;
                    try {
                        // Column indexes are resolved before moving the cursor, so a missing
                        // column throws here, before any row is read.
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int kindIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kind_id");
                        int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int channelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
                        int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                        int dateMillisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
                        int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                        int viewsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "views");
                        int thumbUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
                        if (cursor.moveToFirst()) {
                            oldVideo = new YoutubeVideoEntity();
                            oldVideo.id = cursor.getInt(idIndex);
                            oldVideo.kindId = cursor.getInt(kindIdIndex);
                            oldVideo.videoId = cursor.getString(videoIdIndex);
                            oldVideo.title = cursor.getString(titleIndex);
                            oldVideo.channel = cursor.getString(channelIndex);
                            oldVideo.date = cursor.getString(dateIndex);
                            oldVideo.dateMillis = cursor.getLong(dateMillisIndex);
                            oldVideo.duration = cursor.getString(durationIndex);
                            oldVideo.views = cursor.getString(viewsIndex);
                            oldVideo.thumbUrl = cursor.getString(thumbUrlIndex);
                        } else {
                            oldVideo = null;
                        }
                    } finally {
                        // Closing the cursor and releasing the pooled query in finally returns
                        // them even when a read throws.
                        cursor.close();
                        query.release();
                    }
                    // The merged row takes its id, kind id and video id from the stored row and
                    // keeps the stored duration. Title, channel, dates, views and thumbnail come
                    // from the fresh fetch, so a stored duration of "4:10" stays even if the new
                    // fetch says "4:12".
                    YoutubeVideoEntity newVideo = new YoutubeVideoEntity();

                    newVideo.id = oldVideo.id;
                    newVideo.kindId = oldVideo.kindId;
                    newVideo.videoId = oldVideo.videoId;

                    newVideo.title = video.title;
                    newVideo.channel = video.channel;
                    newVideo.date = video.date;
                    newVideo.dateMillis = video.dateMillis;
                    newVideo.duration = oldVideo.duration;
                    newVideo.views = video.views;
                    newVideo.thumbUrl = video.thumbUrl;
                    videos_updated.add(newVideo);
                }
            }

            // Inserts and updates run in separate transactions, so if the update batch throws, the
            // inserts are already committed.
            if (!videos.isEmpty()) {
                YoutubeVideoDao dao = (YoutubeVideoDao) db.database.youtubeVideoDao();
                dao.database.assertNotSuspendingTransaction();
                dao.database.beginTransaction();
                try {
                    dao.insertionAdapter.insert(videos);
                    dao.database.setTransactionSuccessful();
                } finally {
                    dao.database.endTransaction();
                }
            }
            if (!videos_updated.isEmpty()) {
                YoutubeVideoDao dao = (YoutubeVideoDao) db.database.youtubeVideoDao();
                dao.database.assertNotSuspendingTransaction();
                dao.database.beginTransaction();
                try {
                    // Rows are matched by primary key, which is why the merged entity carries the
                    // stored id.
                    dao.updateAdapter.handleMultiple(videos_updated);
                    dao.database.setTransactionSuccessful();
                } finally {
                    dao.database.endTransaction();
                }
            }
        }
    }
}
