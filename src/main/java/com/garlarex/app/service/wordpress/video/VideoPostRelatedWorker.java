/*
 * Fetches one page of posts related to a given post from the WordPress video API inside a
 * WorkManager job, turns each post into a RelatedVideoEntity and stores the batch through
 * AppDatabase2.insertRelatedVideos. doWork builds the request from the worker input (post id,
 * tags, load-more flag), the stored related page number and the video module JSON, then passes a
 * non-empty body to saveRelatedPosts. saveRelatedPosts derives title, thumbnail, poster, duration,
 * iframe link and description for each post from its rendered content and an embedded stream JSON,
 * and skips any post whose conversion throws. The stored page number is advanced only after a
 * load-more request returns posts.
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
import com.garlarex.app.model.related.RelatedVideoEntity;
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

public class VideoPostRelatedWorker extends Worker {
    public VideoPostRelatedWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Prepared up front with is_has_failed=true so each failure exit, including the outer
        // catch, returns the same output data.
        Data.Builder result = new Data.Builder().putBoolean("is_has_failed", true);

        try {
            // The application context is cast to MyApplication; any other Application class throws
            // ClassCastException here, which the outer catch turns into a failure.
            AppDatabase2 db = ((MyApplication) context).getAppDatabase();
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            int perPage = AppConfig.getApiWpRelatedPerPage();
            // Page 1 unless loading more; for load-more the stored related page plus one is
            // requested, e.g. a stored 3 asks for page 4, and a missing value gives page 2.
            int page = 1;
            if (isLoadMore) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                page = preferences.getInt("current_video_page_number_related", 1) + 1;
            }
            // A missing post_id input is sent as the string "0".
            String postId = String.valueOf(getInputData().getInt("post_id", 0));
            // May be null when no tags were passed; it is sent as is and also decides below
            // whether the exclude list is used.
            String postTagsStr = getInputData().getString("is_post_tags");

            // Defaults used when the module JSON is empty or lacks a key: no include filter, no
            // exclude filter, newest by date.
            String include = "";
            String exclude = "";
            String orderBy = "date";
            // The configured module JSON wins; the bundled module_video.json asset is read only
            // when it is empty.
            String moduleJson = AppConfig.getModuleVideoJson();
            if (TextUtils.isEmpty(moduleJson)) {
                moduleJson = AppUtils.readAsset(context, "module_video.json");
            }
            if (!TextUtils.isEmpty(moduleJson)) {
                // Malformed JSON throws here and the worker fails through the outer catch.
                JSONObject object = new JSONObject(moduleJson);
                String incIds = object.optString("include");
                if (!TextUtils.isEmpty(incIds)) {
                    include = incIds;
                }
                String excIds = object.optString("exclude");
                if (!TextUtils.isEmpty(excIds)) {
                    // the exclude list only applies when no tags were passed
                    if (TextUtils.isEmpty(postTagsStr)) {
                        exclude = excIds;
                    }
                }
                // Unlike include and exclude, an explicit empty related_order_by is passed
                // through, since the fallback only applies when the key is absent.
                orderBy = object.optString("related_order_by", "date");
            }

            // This request is always made; when an exclude list is set a second request carrying
            // it follows and its response replaces this one, so only the excluding call's result
            // is used then.
            Response response_post = VideoApi.getService(context).getRelatedPosts(perPage, page, postTagsStr, postId, include, orderBy).execute();
            if (!TextUtils.isEmpty(exclude)) {
                response_post = VideoApi.getService(context).getRelatedPostsExcluding(perPage, page, postTagsStr, postId, include, exclude, orderBy).execute();
            }
            // An HTTP error status, a null body or an empty list each end as failure without
            // touching stored posts or the page number.
            if (response_post.isSuccessful()) {
                List<Post> items = (List<Post>) response_post.body();
                if (items != null && !items.isEmpty()) {
                    // The page number is saved only for load-more and only once posts arrived, so
                    // a first load leaves the stored page unchanged.
                    if (isLoadMore) {
                        PrefsHelper.setVideoRelatedPageNumber(context, page);
                    }
                    saveRelatedPosts(db, items);
                } else {
                    return Result.failure(result.build());
                }
            } else {
                return Result.failure(result.build());
            }
        } catch (Exception ignored) {
            return Result.failure(result.build());
        }

        // Success carries no output data, so is_has_failed is absent here rather than false.
        return Result.success();
    }

    /**
     * Converts each post and inserts all converted rows in one insertRelatedVideos call; a post
     * whose conversion throws, for example with a null title or content object, is left out, and
     * when none convert nothing is inserted.
     */
    public final void saveRelatedPosts(AppDatabase2 db, List<Post> items) {
        List<RelatedVideoEntity> itemEntities = new ArrayList<>();
        for (Post item : items) {
            try {
                RelatedVideoEntity itemEntity = new RelatedVideoEntity();

                String title = item.title.rendered;
                long date = DateUtils.toMillis(item.date, false);
                // Cleaned content becomes the default description; a stream description found
                // later may replace it.
                String description = HtmlUtils.cleanContent(item.content.rendered);

                String streamData;
                String thumbnail;
                // The stream JSON is read from the raw rendered content, while the first image is
                // searched in the cleaned description, before any stream description replaces it.
                streamData = HtmlUtils.extractStreamJson(item.content.rendered);
                thumbnail = HtmlUtils.findFirstImage(description);

                // Featured media is the second thumbnail source; lowercasing makes the check
                // case-insensitive and contains matches anywhere in the URL, so a URL ending in
                // .PNG qualifies while one ending in .webp is not used.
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
                // Without stream JSON, duration, poster and video link stay empty and isIframe
                // stays 0.
                if (!TextUtils.isEmpty(streamData)) {
                    try {
                        // A parse failure or an error later in this block is caught by the inner
                        // catch; fields already set keep their values and the post is still saved.
                        streamDataObj = new Gson().fromJson(streamData, StreamData.class);
                        if (streamDataObj != null) {
                            // The stream title is used only when the rendered title is empty.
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
                                // The stream thumb is the last thumbnail fallback, after the
                                // content image and the featured media URL.
                                if (TextUtils.isEmpty(thumbnail)) {
                                    String streamThumbnail = xData.thumb;
                                    if (!TextUtils.isEmpty(streamThumbnail)) {
                                        thumbnail = streamThumbnail;
                                    }
                                }
                                String streamIframeSrc = xData.iframeSrc;
                                // A non-empty iframe source becomes the row's video URL and sets
                                // isIframe to 1.
                                if (!TextUtils.isEmpty(streamIframeSrc)) {
                                    external_link = streamIframeSrc;
                                    is_media_files = 1;
                                }
                                String descriptionIframe = xData.description;
                                if (!TextUtils.isEmpty(descriptionIframe)) {
                                    // parse the description HTML and use its text when there is any
                                    Parser cleanerSettings = Parser.htmlParser();
                                    Document dirty = cleanerSettings.parseInput(new StringReader(descriptionIframe), "");
                                    // select("*") returns every element in document order,
                                    // including html, head and body; removing a parent also
                                    // detaches its children, while the loop keeps walking the list
                                    // captured here.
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
                                    // This is the body's inner HTML, not plain text; e.g.
                                    // "<p></p><p>Hi</p>" leaves "<p>Hi</p>", and only non-empty
                                    // results replace the cleaned description.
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

                // The poster falls back to the final thumbnail, so both may hold the same URL.
                if (TextUtils.isEmpty(poster)) {
                    if (!TextUtils.isEmpty(thumbnail)) {
                        poster = thumbnail;
                    }
                }

                String tags = "";
                List<Integer> tagsList = item.tags;
                if (tagsList != null && !tagsList.isEmpty()) {
                    // Tag ids are joined without spaces, e.g. [12, 7] becomes "12,7"; no tags
                    // leave an empty string.
                    tags = TextUtils.join(",", tagsList);
                }

                itemEntity.postId = item.id;
                itemEntity.title = title;
                // Both the raw date string and its millisecond form are stored.
                itemEntity.date = item.date;
                itemEntity.dateMillis = date;
                itemEntity.content = description;
                itemEntity.format = item.format;
                itemEntity.duration = duration;
                itemEntity.posta = poster;
                // thumb and thumbFull always receive the same value.
                itemEntity.thumb = thumbnail;
                itemEntity.thumbFull = thumbnail;
                itemEntity.videoUrl = external_link;
                itemEntity.xStreamData = streamData;
                itemEntity.isIframe = is_media_files;
                itemEntity.url = item.link;
                itemEntity.tags = tags;
                // timestamp is the time of conversion, not the post's publish date.
                itemEntity.timestamp = System.currentTimeMillis();
                itemEntities.add(itemEntity);
            } catch (Exception ignored) {
            }
        }
        // Skips the database call when the input was empty or every post failed to convert.
        if (!itemEntities.isEmpty()) {
            db.insertRelatedVideos(itemEntities);
        }
    }
}
