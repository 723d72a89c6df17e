/*
 * Fetches one page of WordPress posts for a video module in the background and stores them as
 * PostEntity rows. doWork reads the module id, category filters and load-more flag from the work
 * input, picks a page number, calls the posts endpoint synchronously and hands a non-empty body to
 * savePosts. savePosts builds one entity per post, letting stream JSON embedded in the post
 * content supply the title, duration, thumbnail, iframe source and description, then inserts the
 * batch in one transaction. Every return path in doWork first clears the module's syncing flag in
 * preferences.
 */
package com.garlarex.app.service.wordpress.video;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.garlarex.app.MyApplication;
import com.garlarex.app.api.wordpress.model.Post;
import com.garlarex.app.model.streaming.StreamData;

import app.config.AppConfig;
import app.news.core.api.wordpress.video.VideoApi;
import app.ads.AppDatabase2;
import com.reader.app.data.local.db.video.WpPostRowDao;
import com.reader.app.data.model.wordpress.video.PostEntity;
import app.news.core.html.HtmlUtils;
import app.news.core.util.DateUtils;
import com.garlarex.app.utils.PrefsHelper;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class VideoPostSyncWorker extends Worker {

    public VideoPostSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Defaults to -1 when no id is given. The id selects the category row and keys both the
        // page counter and the syncing flag in preferences.
        int moduleId = getInputData().getInt("module_id", -1);

        // Built once so that every failure return carries the same boolean in its output, while
        // success returns no output data.
        Data failedData = new Data.Builder().putBoolean("is_has_failed", true).build();

        try {
            AppDatabase2 db = ((MyApplication) context).getDatabase();

            String cat_id = getInputData().getString("cat_id");
            String cat_id_exclude = getInputData().getString("cat_id_exclude");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            // The module's category row supplies the ordering value sent to the API. If the lookup
            // returns null, the field access throws and the catch below returns failure.
            String wpPostTag = db.getVideoCategory(moduleId).orderBy;
            int wpPerPage = AppConfig.getApiWpPerPage();
            int page = 1;
            // A fresh load always asks for page 1. Load-more asks for the stored page plus one, so
            // a stored 3 requests page 4. A fresh load does not reset the stored counter.
            if (isLoadMore) {
                int loadedPage = PrefsHelper.getVideoPageNumber(context, moduleId);
                page = loadedPage + 1;
            }

            // The call runs synchronously on the worker thread, and its result or exception
            // decides which return below is taken.
            Response<List<Post>> response = VideoApi.getInstance(context).getPosts(wpPerPage, page, cat_id, cat_id_exclude, wpPostTag).execute();

            if (response.isSuccessful()) {
                List<Post> data = response.body();
                if (data != null && !data.isEmpty()) {
                    // The stored page advances only when the requested page returned posts. After
                    // an empty page the counter stays put, so the next load-more requests the same
                    // page number again.
                    if (isLoadMore) {
                        PrefsHelper.setVideoPageNumber(context, moduleId, page);
                    }
                    savePosts(db, data, moduleId);
                }
            } else {
                // reset is loading
                PrefsHelper.setVideoSyncing(context, moduleId, false);
                // A non-2xx response ends the work without touching the stored page or the
                // database.
                return Result.failure(failedData);
            }
        } catch (Exception e) {
            // reset is loading
            PrefsHelper.setVideoSyncing(context, moduleId, false);
            // Reached on any exception, including a network error from execute or a database error
            // thrown out of savePosts.
            return Result.failure(failedData);
        }

        // reset is loading
        PrefsHelper.setVideoSyncing(context, moduleId, false);
        return Result.success();
    }

    /**
     * Converts each Post to a PostEntity. A post whose conversion throws, for example because it
     * has no title or content object, is left out and the others still convert. All collected
     * entities are then inserted together.
     */
    public final void savePosts(AppDatabase2 db, List<Post> postList, int moduleId) {
        List<PostEntity> posts = new ArrayList<>();
        for (Post post : postList) {
            try {
                PostEntity entity = new PostEntity();

                String title = post.title.rendered;
                long date_millis = DateUtils.toMillis(post.date, false);

                String content = HtmlUtils.cleanContent(post.content.rendered);

                // The stream JSON is read from the raw rendered HTML, not from the cleaned copy,
                // while the image search below uses the cleaned copy.
                String content_json = HtmlUtils.extractStreamJson(post.content.rendered);
                // The image is chosen in this order: the first image in the cleaned content, then
                // the featured media URL, then the stream thumbnail.
                String image_url = HtmlUtils.findFirstImage(content);
                if (TextUtils.isEmpty(image_url) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String fullscreen_img = post.featuredMediaUrl.toLowerCase();
                    // The extension check runs on a lowercased copy, but the URL is stored with
                    // its original casing. It uses contains, so a URL such as "a.PNG?w=300" still
                    // qualifies.
                    if (fullscreen_img.contains(".jpg") || fullscreen_img.contains(".jpeg") || fullscreen_img.contains(".png") || fullscreen_img.contains(".gif")) {
                        image_url = post.featuredMediaUrl;
                    }
                }

                // These defaults stay in place when there is no stream JSON or it fails to parse,
                // so these fields are never null and the iframe flag stays 0.
                String posta = "";
                String duration = "";
                String iframe_src = "";
                int has_iframe = 0;
                if (!TextUtils.isEmpty(content_json)) {
                    try {
                        // A parse error is swallowed by the catch below and leaves the defaults.
                        // The stream title is used only when the post's own title is empty.
                        StreamData streamData = new Gson().fromJson(content_json, StreamData.class);
                        if (streamData != null) {
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(streamData.title)) {
                                title = streamData.title;
                            }
                            duration = !TextUtils.isEmpty(streamData.duration) ? streamData.duration : "";
                            if (streamData.xData != null) {
                                posta = !TextUtils.isEmpty(streamData.xData.posta) ? streamData.xData.posta : "";
                                if (TextUtils.isEmpty(image_url) && !TextUtils.isEmpty(streamData.xData.thumb)) {
                                    image_url = streamData.xData.thumb;
                                }
                                if (!TextUtils.isEmpty(streamData.xData.iframeSrc)) {
                                    iframe_src = streamData.xData.iframeSrc;
                                    has_iframe = 1;
                                }
                                if (!TextUtils.isEmpty(streamData.xData.description)) {
                                    String description = streamData.xData.description;
                                    // Block elements with no text, such as an empty paragraph, are
                                    // removed. A description made only of these ends up empty, and
                                    // the cleaned post content is kept.
                                    Document document = Parser.htmlParser().parseInput(description, "");
                                    // remove block elements without text
                                    for (Element element : document.select("*")) {
                                        if (element != null && element.isBlock() && !element.hasText()) {
                                            element.remove();
                                        }
                                    }
                                    description = document.body().html();
                                    // The description replaces the content only when something is
                                    // left after the cleanup.
                                    if (!TextUtils.isEmpty(description)) {
                                        content = description;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // ignore json invalid
                    }
                }
                // posta falls back to the chosen image URL, so when an image was found posta is
                // never left empty.
                if (TextUtils.isEmpty(posta) && !TextUtils.isEmpty(image_url)) {
                    posta = image_url;
                }

                String cat_ids = "";
                List<Integer> tags = post.tags;
                if (tags != null && !tags.isEmpty()) {
                    // The tag ids are joined with commas, so [5, 12] becomes "5,12". No tags
                    // leaves an empty string.
                    cat_ids = TextUtils.join(",", tags);
                }

                entity.postId = post.id;
                entity.moduleId = moduleId;
                entity.title = title;
                entity.date = post.date;
                entity.dateMillis = date_millis;
                entity.content = content;
                entity.format = post.format;
                entity.duration = duration;
                entity.posta = posta;
                entity.thumb = image_url;
                // Both thumbnail fields get the same chosen URL.
                entity.thumbFull = image_url;
                entity.videoUrl = iframe_src;
                entity.xStreamData = content_json;
                entity.isIframe = has_iframe;
                entity.url = post.link;
                entity.tags = cat_ids;
                // Records the time of this sync, not the post date, which is stored separately in
                // date and dateMillis.
                entity.timestamp = System.currentTimeMillis();

                posts.add(entity);
            } catch (Exception e) {
                // ignore
            }
        }

        if (!posts.isEmpty()) {
            // The whole batch is written in one transaction. If insert throws, endTransaction in
            // finally runs without the success mark and rolls the batch back, and the exception
            // reaches doWork's catch.
            WpPostRowDao dao = (WpPostRowDao) db.database.wpPostRowDao();
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                dao.insertionAdapter.insert(posts);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
        }
    }
}
