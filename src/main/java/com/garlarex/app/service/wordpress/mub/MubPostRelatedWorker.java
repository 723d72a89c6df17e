/*
 * Fetches one page of posts related to a given post from the Mub WordPress API and caches them in
 * the local database as a background WorkManager job. doWork reads post_id, is_post_tags and
 * is_load_more from the input, and takes include, exclude and ordering from the module_mub JSON
 * config (AppConfig first, bundled asset as fallback). It calls the API, and when the page is
 * non-empty it hands the list to cacheRelatedPosts through DiskQueue. cacheRelatedPosts turns each
 * Post into a CachedPost and inserts the batch. On load-more, the page number read from default
 * shared preferences is advanced through PrefsHelper only after a non-empty page arrives.
 */
package com.garlarex.app.service.wordpress.mub;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.garlarex.app.MyApplication;
import com.garlarex.app.api.wordpress.model.Post;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.model.streaming.XData;

import app.config.AppConfig;
import app.common.core.api.wordpress.mub.MubApiClient;
import app.ads.AppDatabase2;
import com.main.app.common.model.wp.db.CachedPost;
import app.news.core.html.HtmlUtils;
import app.news.core.util.AppUtils;
import app.news.core.util.DateUtils;
import com.garlarex.app.utils.PrefsHelper;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import org.json.JSONObject;

public class MubPostRelatedWorker extends Worker {

    public MubPostRelatedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        HashMap<String, Object> outputMap = new HashMap<>();
        // Prepared before the try so that every failure path returns the same is_has_failed=true
        // data.
        outputMap.put("is_has_failed", Boolean.TRUE);
        Data output = new Data(outputMap);
        Data.toByteArrayInternal(output);
        try {
            AppDatabase2 db = ((MyApplication) context).getDatabase();
            // Defaults to false, so a plain run always requests page 1 and never touches the
            // stored page number.
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            int perPage = AppConfig.getApiWpRelatedPerPage();
            int pageNumber = 1;
            if (isLoadMore) {
                // Example: a stored page of 3 makes this run request page 4; if nothing was stored
                // yet, the default 1 gives page 2.
                int currentPage = PreferenceManager.getDefaultSharedPreferences(context).getInt("current_mub_page_number_related", 1);
                pageNumber = currentPage + 1;
            }
            // A missing post_id becomes the string "0".
            String postId = String.valueOf(getInputData().getInt("post_id", 0));
            String categoryIds = getInputData().getString("is_post_tags");
            // An empty config string falls back to the bundled module_mub.json asset; if both are
            // empty, the defaults below stay in force.
            String json = AppConfig.getModuleMubJson();
            if (TextUtils.isEmpty(json)) {
                json = AppUtils.readAsset(context, "module_mub.json");
            }
            String include = "";
            String exclude = "";
            String order = "date";
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                String inc = jsonObject.optString("include");
                if (!TextUtils.isEmpty(inc)) include = inc;
                String exc = jsonObject.optString("exclude");
                // The exclude list is kept only when no is_post_tags value was given; with tags
                // present it is ignored.
                if (!TextUtils.isEmpty(exc) && TextUtils.isEmpty(categoryIds)) exclude = exc;
                // The value falls back to "date" only when the key is missing.
                String order_by = jsonObject.optString("related_order_by", "date");
                order = order_by;
            }
            Response response = MubApiClient.getService(context).getRelatedPosts(perPage, pageNumber, categoryIds, postId, include, order).execute();
            // When an exclude list applies, the excluding request also runs, and its response
            // replaces the first one and is the only one checked below.
            if (!TextUtils.isEmpty(exclude)) {
                response = MubApiClient.getService(context).getRelatedPostsExcluding(perPage, pageNumber, categoryIds, postId, include, exclude, order).execute();
            }
            // Any non-2xx HTTP status ends the job with the shared failure data.
            if (!response.isSuccessful()) {
                return new Result.Failure(output);
            } else {
                List<Post> posts = (List<Post>) response.body();
                if (posts != null && !posts.isEmpty()) {
                    if (isLoadMore) {
                        // Saving only after a non-empty load-more page means a failed or empty
                        // load-more leaves the stored page alone, so the next attempt asks for the
                        // same page again.
                        PrefsHelper.setMubRelatedPageNumber(context, pageNumber);
                    }
                    DiskQueue.run(() -> cacheRelatedPosts(db, posts));
                } else {
                    // A null or empty body returns the same failure data as an HTTP error, so
                    // callers cannot tell the two apart.
                    return new Result.Failure(output);
                }
            }
        } catch (Exception e) {
            // Catches JSON config parse errors, network errors from execute() and cast errors
            // alike.
            return new Result.Failure(output);
        }

        return new Result.Success();
    }

    /**
     * Each post is converted inside its own try, so one malformed post (for example, a null title
     * or content object) is skipped and the rest are still inserted. Image, title, poster and
     * content can each be overridden by the stream JSON embedded in the rendered content.
     */
    public final void cacheRelatedPosts(@NonNull AppDatabase2 db, @NonNull List<Post> posts) {
        ArrayList<CachedPost> newPosts = new ArrayList<>();
        for (Post post : posts) {
            try {
                CachedPost newPost = new CachedPost();
                String postTitle = post.title.rendered;
                long newDate = DateUtils.toMillis(post.date, false);
                String postContent = HtmlUtils.cleanContent(post.content.rendered);
                // The stream JSON is extracted from the raw rendered HTML, not from the cleaned
                // content computed just above.
                String postStreamingData = HtmlUtils.extractStreamJson(post.content.rendered);
                // Image order: first image in the cleaned content, then the featured media URL,
                // then the stream thumb.
                String postImage = HtmlUtils.findFirstImage(postContent);
                if (TextUtils.isEmpty(postImage) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String url = post.featuredMediaUrl.toLowerCase();
                    // Matching runs on the lowercased URL, so ".../A.JPG" is accepted, while a URL
                    // with none of these four extensions is not used.
                    if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png") || url.contains(".gif")) {
                        postImage = post.featuredMediaUrl;
                    }
                }
                String postDuration = "";
                String posterUrl = "";
                String streamUrl = "";
                boolean hasStream = false;
                if (!TextUtils.isEmpty(postStreamingData)) {
                    // A parse failure here drops every stream-derived value but still keeps the
                    // post with its plain fields.
                    try {
                        StreamData streamData = new Gson().fromJson(postStreamingData, StreamData.class);
                        if (streamData != null) {
                            // The stream title is used only when the rendered title is empty.
                            if (TextUtils.isEmpty(postTitle) && !TextUtils.isEmpty(streamData.title)) {
                                postTitle = streamData.title;
                            }
                            postDuration = TextUtils.isEmpty(streamData.duration) ? "" : streamData.duration;
                            XData xData = streamData.xData;
                            if (xData != null) {
                                if (!TextUtils.isEmpty(xData.posta)) {
                                    posterUrl = xData.posta;
                                }
                                if (TextUtils.isEmpty(postImage) && !TextUtils.isEmpty(xData.thumb)) {
                                    postImage = xData.thumb;
                                }
                                // A non-empty iframeSrc sets both the video URL and the iframe
                                // flag stored as isIframe.
                                if (!TextUtils.isEmpty(xData.iframeSrc)) {
                                    streamUrl = xData.iframeSrc;
                                    hasStream = true;
                                }
                                String description = xData.description;
                                if (!TextUtils.isEmpty(description)) {
                                    // Parse the description markup and drop the elements the filter matches
                                    Parser parser = Parser.htmlParser();
                                    Document document = parser.parseInput(new StringReader(description), "");
                                    // select("*") returns a list built before the loop, so
                                    // removing elements while iterating is allowed. hasText also
                                    // counts text in descendants, so a block such as a div that
                                    // wraps a text paragraph is kept.
                                    for (Element element : document.select("*")) {
                                        if (element != null && element.isBlock() && !element.hasText()) {
                                            element.remove();
                                        }
                                    }
                                    String postDescription = document.body().html();
                                    // The cleaned description replaces the post content only when
                                    // it is non-empty.
                                    if (!TextUtils.isEmpty(postDescription)) {
                                        postContent = postDescription;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Without a stream poster, the chosen image doubles as the poster.
                if (TextUtils.isEmpty(posterUrl) && !TextUtils.isEmpty(postImage)) {
                    posterUrl = postImage;
                }
                String postTags = "";
                List<Integer> tags = post.tags;
                if (tags != null && !tags.isEmpty()) {
                    // Example: tags [3, 7] are stored as "3,7".
                    postTags = TextUtils.join(",", tags);
                }
                newPost.postId = post.id;
                newPost.title = postTitle;
                newPost.date = post.date;
                newPost.dateMillis = newDate;
                newPost.content = postContent;
                newPost.format = post.format;
                newPost.duration = postDuration;
                newPost.posta = posterUrl;
                newPost.thumb = postImage;
                newPost.thumbFull = postImage;
                newPost.videoUrl = streamUrl;
                newPost.xStreamData = postStreamingData;
                newPost.isIframe = hasStream ? 1 : 0;
                newPost.url = post.link;
                newPost.tags = postTags;
                // Records when the row was built, not when the post was published; the publish
                // time is in dateMillis.
                newPost.timestamp = System.currentTimeMillis();
                newPosts.add(newPost);
            } catch (Exception ignored) {
            }
        }
        // An empty batch, whether from empty input or from every post failing conversion, skips
        // the insert.
        if (!newPosts.isEmpty()) {
            db.insertRelatedPosts(newPosts);
        }
    }
}
