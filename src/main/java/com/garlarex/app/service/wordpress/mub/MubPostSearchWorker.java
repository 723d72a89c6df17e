/*
 * Runs a Mub WordPress search as a WorkManager job and caches one page of results locally. doWork
 * reads search_query and is_load_more, takes include and search ordering from the module_mub JSON
 * config (AppConfig first, bundled asset as fallback), and calls searchPosts. A non-empty page is
 * handed to cacheSearchPosts through DiskQueue, and the load-more page number is saved only then.
 * Output data tells the caller the result: is_has_failed false on success, is_has_failed true on
 * an error, and no_results_found on an empty page. cacheSearchPosts builds MubPostRelated rows
 * with the same field rules as cacheRelatedPosts and writes them through the DAO.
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
import com.main.app.data.model.entity.mub.MubPostRelated;
import com.main.app.data.local.dao.mub.MubPostRelatedDao;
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
import java.util.Map;

import retrofit2.Response;

import org.json.JSONObject;

public class MubPostSearchWorker extends Worker {

    public MubPostSearchWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            AppDatabase2 db = ((MyApplication) context).getDatabase();
            // If the key is absent this is null, and that null is passed to the API call
            // unchanged.
            String search = getInputData().getString("search_query");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            // The search page size comes from a different config getter than the related worker's
            // page size.
            int perPage = AppConfig.getApiWpMubPerPage();
            String json = AppConfig.getModuleMubJson();
            if (TextUtils.isEmpty(json)) {
                json = AppUtils.readAsset(context, "module_mub.json");
            }
            String include = "";
            String order = "relevance";
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                String inc = jsonObject.optString("include");
                if (!TextUtils.isEmpty(inc)) include = inc;
                // Falls back to "relevance" only when the key is missing.
                order = jsonObject.optString("search_order_by", "relevance");
            }
            int pageNumber = 1;
            if (isLoadMore) {
                // Search keeps its own stored page under a separate key, so paging a search does
                // not shift related-post paging.
                int currentPage = PreferenceManager.getDefaultSharedPreferences(context).getInt("current_mub_page_number_search", 1);
                pageNumber = currentPage + 1;
            }
            Response response = MubApiClient.getService(context).searchPosts(perPage, pageNumber, search, order, include).execute();
            if (!response.isSuccessful()) {
                // An HTTP error reports is_has_failed=true.
                Data output = buildResult(true);
                return new Result.Failure(output);
            } else {
                List<Post> posts = (List<Post>) response.body();
                // A job stopped while the request was running is handled like an empty page:
                // nothing is cached and the page number is not saved.
                if (posts != null && !posts.isEmpty() && !isStopped()) {
                    if (isLoadMore) {
                        // Example: stored page 2 means page 3 was requested; only after results
                        // arrive is 3 saved for the next load-more.
                        PrefsHelper.setMubSearchPageNumber(context, pageNumber);
                    }
                    DiskQueue.run(() -> cacheSearchPosts(db, posts));
                } else {
                    // This output has no is_has_failed key, so callers must check no_results_found
                    // to tell an empty search from an error.
                    Map<String, Object> outputMap = new HashMap<>();
                    outputMap.put("no_results_found", Boolean.TRUE);
                    Data output = new Data(outputMap);
                    Data.toByteArrayInternal(output);
                    return new Result.Failure(output);
                }
            }
        } catch (Exception e) {
            // Exceptions from config parsing, the network call or the body cast all report
            // is_has_failed=true.
            Data output = buildResult(true);
            return new Result.Failure(output);
        }

        // Success is the only result that carries is_has_failed=false.
        Data output = buildResult(false);
        return new Result.Success(output);
    }

    @NonNull
    public final Data buildResult(boolean failed) {
        Map<String, Object> outputMap = new HashMap<>();
        outputMap.put("is_has_failed", failed);
        Data output = new Data(outputMap);
        Data.toByteArrayInternal(output);
        return output;
    }

    /**
     * Converts posts exactly as cacheRelatedPosts does, but into MubPostRelated rows. Each post is
     * converted in its own try, so a bad post is dropped without losing the batch.
     */
    public final void cacheSearchPosts(@NonNull AppDatabase2 db, @NonNull List<Post> posts) {
        ArrayList<MubPostRelated> newPosts = new ArrayList<>();
        for (Post post : posts) {
            try {
                MubPostRelated newPost = new MubPostRelated();
                String postTitle = post.title.rendered;
                long newDate = DateUtils.toMillis(post.date, false);
                String postContent = HtmlUtils.cleanContent(post.content.rendered);
                // Stream JSON is taken from the raw rendered HTML, while image lookup below uses
                // the cleaned content.
                String postStreamingData = HtmlUtils.extractStreamJson(post.content.rendered);
                String postImage = HtmlUtils.findFirstImage(postContent);
                if (TextUtils.isEmpty(postImage) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String url = post.featuredMediaUrl.toLowerCase();
                    // Only these four extensions are accepted for the featured media URL, compared
                    // after lowercasing.
                    if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png") || url.contains(".gif")) {
                        postImage = post.featuredMediaUrl;
                    }
                }
                String postDuration = "";
                String posterUrl = "";
                String streamUrl = "";
                boolean hasStream = false;
                if (!TextUtils.isEmpty(postStreamingData)) {
                    // Any Gson or jsoup failure leaves duration, poster, stream URL and
                    // description at their defaults for this post.
                    try {
                        StreamData streamData = new Gson().fromJson(postStreamingData, StreamData.class);
                        if (streamData != null) {
                            if (TextUtils.isEmpty(postTitle) && !TextUtils.isEmpty(streamData.title)) {
                                postTitle = streamData.title;
                            }
                            postDuration = TextUtils.isEmpty(streamData.duration) ? "" : streamData.duration;
                            XData xData = streamData.xData;
                            if (xData != null) {
                                // A stream poster wins over the image fallback applied after this
                                // block.
                                if (!TextUtils.isEmpty(xData.posta)) {
                                    posterUrl = xData.posta;
                                }
                                if (TextUtils.isEmpty(postImage) && !TextUtils.isEmpty(xData.thumb)) {
                                    postImage = xData.thumb;
                                }
                                if (!TextUtils.isEmpty(xData.iframeSrc)) {
                                    streamUrl = xData.iframeSrc;
                                    hasStream = true;
                                }
                                String description = xData.description;
                                if (!TextUtils.isEmpty(description)) {
                                    // Parse the description markup and drop the elements the filter matches
                                    Parser parser = Parser.htmlParser();
                                    Document document = parser.parseInput(new StringReader(description), "");
                                    // Empty block elements are removed; a block that contains text
                                    // anywhere inside it stays.
                                    for (Element element : document.select("*")) {
                                        if (element != null && element.isBlock() && !element.hasText()) {
                                            element.remove();
                                        }
                                    }
                                    String postDescription = document.body().html();
                                    // The description replaces the content only when cleaning
                                    // leaves something behind.
                                    if (!TextUtils.isEmpty(postDescription)) {
                                        postContent = postDescription;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // If no stream poster was found, the poster is the chosen image.
                if (TextUtils.isEmpty(posterUrl) && !TextUtils.isEmpty(postImage)) {
                    posterUrl = postImage;
                }
                String postTags = "";
                List<Integer> tags = post.tags;
                if (tags != null && !tags.isEmpty()) {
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
                // thumb and thumbFull both get the same chosen image.
                newPost.thumbFull = postImage;
                newPost.videoUrl = streamUrl;
                newPost.xStreamData = postStreamingData;
                // The iframe flag is stored as 1 or 0, not as a boolean.
                newPost.isIframe = hasStream ? 1 : 0;
                newPost.url = post.link;
                newPost.tags = postTags;
                // Row build time, separate from the post date held in dateMillis.
                newPost.timestamp = System.currentTimeMillis();
                newPosts.add(newPost);
            } catch (Exception ignored) {
            }
        }
        // Nothing is written when no post survived conversion.
        if (!newPosts.isEmpty()) {
            MubPostRelatedDao dao = (MubPostRelatedDao) db.database.mubPostRelatedDao();
            dao.database.b();
            dao.database.c();
            // g() sits in the finally block, so it runs whether or not the insert or l() throws,
            // and l() runs only when the insert returns normally.
            try {
                dao.insertionAdapter.i(newPosts);
                dao.database.l();
            } finally {
                dao.database.g();
            }
        }
    }
}
