/*
 * Runs a WordPress video search from a WorkManager job and stores the returned page of posts as
 * SearchVideoEntity rows. doWork reads the query and load-more flag from its input, takes include
 * ids and sort order from the video module JSON, requests one page and passes a non-empty result
 * to saveSearchPosts. saveSearchPosts builds each row the same way the related-video worker does,
 * from the rendered content, an embedded stream JSON and the featured media URL, then writes the
 * batch through VideoDao's insertion adapter between calls on its database object. Output data
 * lets callers tell an error from a search that found nothing.
 */
package com.garlarex.app.service.wordpress.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.garlarex.app.MyApplication;
import com.garlarex.app.api.wordpress.model.Post;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.model.streaming.XData;

import app.config.AppConfig;
import app.news.core.api.wordpress.video.VideoApi;
import app.ads.AppDatabase2;
import app.ads.model.post.SearchVideoEntity;
import com.garlarex.app.ads.dao.content.media.VideoDao;
import app.news.core.html.HtmlUtils;
import app.news.core.util.AppUtils;
import app.news.core.util.DateUtils;
import com.garlarex.app.utils.PrefsHelper;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import org.json.JSONObject;

public class VideoPostSearchWorker extends Worker {
    public VideoPostSearchWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            // A context that is not MyApplication throws here and ends in the catch below as a
            // failure with is_has_failed=true.
            AppDatabase2 db = ((MyApplication) context).getAppDatabase();
            // search_query may be null; it is passed to the API unchanged.
            String query = getInputData().getString("search_query");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            // Uses the general per-page setting, not the related-posts one.
            int perPage = AppConfig.getApiWpPerPage();

            String include = "";
            // Defaults: no include filter and relevance ordering; search has no exclude list.
            String orderBy = "relevance";
            // The configured module JSON wins; the bundled asset is read only when it is empty.
            String moduleJson = AppConfig.getModuleVideoJson();
            if (TextUtils.isEmpty(moduleJson)) {
                moduleJson = AppUtils.readAsset(context, "module_video.json");
            }
            if (!TextUtils.isEmpty(moduleJson)) {
                JSONObject object = new JSONObject(moduleJson);
                String incIds = object.optString("include");
                if (!TextUtils.isEmpty(incIds)) {
                    include = incIds;
                }
                // An explicit empty search_order_by is passed through; the relevance fallback only
                // applies when the key is absent.
                orderBy = object.optString("search_order_by", "relevance");
            }

            // Page 1 for a new search; load-more asks for the stored search page plus one, e.g. a
            // stored 2 requests page 3.
            int current_page_number_search = 1;
            if (isLoadMore) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                current_page_number_search = preferences.getInt("current_video_page_number_search", 1) + 1;
            }
            Response response_post = VideoApi.getService(context).searchPosts(perPage, current_page_number_search, query, orderBy, include).execute();
            if (response_post.isSuccessful()) {
                List<Post> items = (List<Post>) response_post.body();
                // isStopped() is checked after the network call, so a cancelled worker reports
                // no_results_found even when posts arrived, and nothing is saved.
                if (items != null && !items.isEmpty() && !isStopped()) {
                    if (isLoadMore) {
                        // Stored only for load-more and only once posts arrived, so a new search
                        // leaves the stored page unchanged.
                        PrefsHelper.setVideoSearchPageNumber(context, current_page_number_search);
                    }
                    saveSearchPosts(db, items);
                } else {
                    // This failure carries only no_results_found=true, without an is_has_failed
                    // key, marking an empty result rather than an error.
                    Data result = new Data.Builder().putBoolean("no_results_found", true).build();
                    return Result.failure(result);
                }
            } else {
                // A non-2xx response is reported as an error.
                Data result = buildResultData(true);
                return Result.failure(result);
            }
        } catch (Exception e) {
            // Network errors, malformed module JSON and cast failures all end here as an error.
            Data result = buildResultData(true);
            return Result.failure(result);
        }

        // Unlike the related worker, success sets is_has_failed=false explicitly.
        Data result = buildResultData(false);
        return Result.success(result);
    }

    /**
     * Shared by both error exits and the success exit.
     */
    public final Data buildResultData(boolean IS_HAS_FAILED) {
        return new Data.Builder().putBoolean("is_has_failed", IS_HAS_FAILED).build();
    }

    /**
     * Converts each post into a search row and writes all converted rows in one batch; a post
     * whose conversion throws is skipped, and when none convert no database call is made.
     */
    public final void saveSearchPosts(AppDatabase2 db, List<Post> items) {
        List<SearchVideoEntity> itemEntities = new ArrayList<>();
        for (Post item : items) {
            try {
                SearchVideoEntity itemEntity = new SearchVideoEntity();

                String title = item.title.rendered;
                long date = DateUtils.toMillis(item.date, false);
                // Cleaned content is the default description; a non-empty stream description can
                // replace it further down.
                String description = HtmlUtils.cleanContent(item.content.rendered);

                String streamData;
                String thumbnail;
                // The stream JSON comes from the raw content, but the first image is searched in
                // the cleaned description.
                streamData = HtmlUtils.extractStreamJson(item.content.rendered);
                thumbnail = HtmlUtils.findFirstImage(description);

                // Second thumbnail source: a featured media URL containing a common image
                // extension anywhere, compared in lowercase, so ".GIF" matches but ".svg" does
                // not.
                if (TextUtils.isEmpty(thumbnail) && !TextUtils.isEmpty(item.featuredMediaUrl)) {
                    String urlPath = item.featuredMediaUrl.toLowerCase();
                    if (urlPath.contains(".jpg") || urlPath.contains(".jpeg") || urlPath.contains(".png") || urlPath.contains(".gif")) {
                        thumbnail = item.featuredMediaUrl;
                    }
                }

                StreamData streamDataObj;
                String duration = "";
                String poster = "";
                String external_link = "";
                int is_media_files = 0;
                // With no stream JSON the row keeps an empty duration, poster and video URL and
                // isIframe 0.
                if (!TextUtils.isEmpty(streamData)) {
                    try {
                        // Errors from here down are swallowed by the inner catch; values set
                        // before the error remain and the row is still built.
                        streamDataObj = new Gson().fromJson(streamData, StreamData.class);
                        if (streamDataObj != null) {
                            // The rendered title takes priority; the stream title fills in only
                            // when it is empty.
                            if (TextUtils.isEmpty(title)) {
                                String streamTitle = streamDataObj.title;
                                if (!TextUtils.isEmpty(streamTitle)) {
                                    title = streamTitle;
                                }
                            }
                            String durationStream = streamDataObj.duration;
                            duration = !TextUtils.isEmpty(durationStream) ? durationStream : "";
                            XData xData = streamDataObj.xData;
                            if (xData != null) {
                                String pathSrc = xData.posta;
                                poster = !TextUtils.isEmpty(pathSrc) ? pathSrc : "";
                                // The stream thumb is used only if neither the content image nor
                                // the featured media URL gave one.
                                if (TextUtils.isEmpty(thumbnail)) {
                                    String streamThumbnail = xData.thumb;
                                    if (!TextUtils.isEmpty(streamThumbnail)) {
                                        thumbnail = streamThumbnail;
                                    }
                                }
                                String streamIframeSrc = xData.iframeSrc;
                                // An iframe source becomes the video URL and flags the row with
                                // isIframe 1.
                                if (!TextUtils.isEmpty(streamIframeSrc)) {
                                    external_link = streamIframeSrc;
                                    is_media_files = 1;
                                }
                                String descriptionIframe = xData.description;
                                if (!TextUtils.isEmpty(descriptionIframe)) {
                                    // parse the description HTML and use its text when there is any
                                    Parser cleanerSettings = Parser.htmlParser();
                                    Document dirty = cleanerSettings.parseInput(new StringReader(descriptionIframe), "");
                                    // The selection includes html, head and body; a removed parent
                                    // takes its children with it while the loop continues over
                                    // this captured list.
                                    List<Element> elements = dirty.select("*");
                                    // This pass runs before the text is read, so body().html() sees
                                    // the tree after the remove() calls.
                                    for (Element node : elements) {
                                        if (node != null) {
                                            if(node.isBlock()){
                                                if (!node.hasText()) {
                                                    node.remove();
                                                }
                                            }
                                        }
                                    }
                                    // Inner HTML of the body is kept, e.g.
                                    // "<div></div><p>Clip</p>" leaves "<p>Clip</p>"; an empty
                                    // result keeps the cleaned description.
                                    String plainText = dirty.body().html();
                                    if (!TextUtils.isEmpty(plainText)) {
                                        description = plainText;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                // The poster falls back to the final thumbnail when the stream gave none.
                if (TextUtils.isEmpty(poster)) {
                    if (!TextUtils.isEmpty(thumbnail)) {
                        poster = thumbnail;
                    }
                }

                String tags = "";
                List<Integer> tagsList = item.tags;
                // Tag ids become a comma list without spaces, e.g. [3, 15] gives "3,15".
                if (tagsList != null && !tagsList.isEmpty()) {
                    tags = TextUtils.join(",", tagsList);
                }

                itemEntity.postId = item.id;
                itemEntity.title = title;
                itemEntity.date = item.date;
                itemEntity.dateMillis = date;
                itemEntity.content = description;
                itemEntity.format = item.format;
                itemEntity.duration = duration;
                itemEntity.posta = poster;
                itemEntity.thumb = thumbnail;
                // thumb and thumbFull are filled with one and the same URL.
                itemEntity.thumbFull = thumbnail;
                itemEntity.videoUrl = external_link;
                itemEntity.xStreamData = streamData;
                itemEntity.isIframe = is_media_files;
                itemEntity.url = item.link;
                itemEntity.tags = tags;
                // Conversion time, not the post's publish date.
                itemEntity.timestamp = System.currentTimeMillis();
                itemEntities.add(itemEntity);
            } catch (Exception ignored) {
            }
        }
        if (!itemEntities.isEmpty()) {
            // Rows go through VideoDao's searchVideoInsertionAdapter instead of an AppDatabase2
            // helper; the finally block makes the last call on dao.database run even when the
            // insertion throws.
            VideoDao dao = db.roomDatabase.videoDao();
            // insert the rows inside a database transaction
            dao.database.b();
            dao.database.c();
            try {
                dao.searchVideoInsertionAdapter.i(itemEntities);
                dao.database.l();
            } finally {
                dao.database.g();
            }
        }
    }
}
