/*
 * Runs one keyword search against the WordPress posts API as a background job and caches the
 * returned page locally. doWork reads the query and the load-more flag from the input data, takes
 * include and sort order from module JSON, and picks the page number from shared preferences. It
 * then calls the API synchronously and hands a non-empty result to savePosts, which maps each Post
 * to a MuvPostTag row and inserts the batch. The outcome is reported only through the worker
 * Result and its output Data keys.
 */
package com.garlarex.app.service.wordpress.muv;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.garlarex.app.MyApplication;
import com.garlarex.app.api.wordpress.model.Post;
import com.garlarex.app.model.streaming.StreamData;

import app.config.AppConfig;
import app.ads.AppDatabase2;
import app.main.core.data.local.room.dao.MuvPostTagDao;
import app.main.core.data.model.post.muv.MuvPostTag;
import app.news.core.html.HtmlUtils;
import app.news.core.util.AppUtils;
import app.news.core.util.DateUtils;
import com.garlarex.app.utils.PrefsHelper;
import app.news.core.api.wordpress.client.ApiClient;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import org.json.JSONObject;

public class MuvPostSearchWorker extends Worker {

    /**
     * Builds output data holding the "is_has_failed" flag.
     */
    public final Data buildResult(boolean is_has_failed) {
        // is_has_failed is the only key. doWork passes true for an HTTP error or any exception,
        // and false once a page has been saved.
        HashMap<String, Object> outputData = new HashMap<>();
        outputData.put("is_has_failed", is_has_failed);

        Data result = new Data(outputData);
        Data.toByteArrayInternal(result);
        return result;
    }

    /**
     * Each post is mapped inside its own try block, so a post whose title, content or date throws
     * is dropped while the rest of the page is still saved. Nothing is written when the list is
     * empty or every post fails.
     */
    public final void savePosts(AppDatabase2 db, List<Post> postsList) {

        final List<MuvPostTag> postRows = new ArrayList<>();

        for (final Post post : postsList) {
            try {
                MuvPostTag muvPost = new MuvPostTag();
                String postTitle = post.title.rendered;
                long postDate = DateUtils.toMillis(post.date, false);
                String postContent = HtmlUtils.cleanContent(post.content.rendered);
                // The stream JSON is taken from the raw rendered content, not the cleaned copy,
                // and is stored verbatim in xStreamData.
                String streamingJson = HtmlUtils.extractStreamJson(post.content.rendered);
                // Thumbnail priority is the first image in the cleaned content, then the featured
                // media URL, then xData.thumb. Each later source is consulted only while thumb is
                // still empty.
                String thumb = HtmlUtils.findFirstImage(postContent);

                // fallback
                if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String ft_img = post.featuredMediaUrl.toLowerCase();
                    // This is a substring match on the lowercased URL, so a query string does not
                    // defeat it: a.JPG?w=300 becomes a.jpg?w=300 and matches .jpg.
                    if (ft_img.contains(".jpg") || ft_img.contains(".jpeg") || ft_img.contains(".png") || ft_img.contains(".gif")) {
                        thumb = post.featuredMediaUrl;
                    }
                }

                // These defaults are stored as empty strings when there is no stream JSON or it
                // lacks the field.
                String duration = "";
                String poster = "";
                boolean is_has_iframe = false;
                String iframeSrc = "";

                if (!TextUtils.isEmpty(streamingJson)) {
                    // A Gson or jsoup failure is swallowed. Fields assigned before the throw keep
                    // their new values, and the post is still saved with its cleaned original
                    // content.
                    try {
                        Gson gson = new Gson();
                        StreamData streamData = gson.fromJson(streamingJson, StreamData.class);

                        if (streamData != null) {
                            // The stream title only fills in for an empty rendered title; a
                            // non-empty rendered title always wins.
                            if (TextUtils.isEmpty(postTitle) && !TextUtils.isEmpty(streamData.title)) {
                                postTitle = streamData.title;
                            }

                            if (!TextUtils.isEmpty(streamData.duration)) {
                                duration = streamData.duration;
                            }

                            if (streamData.xData != null) {
                                if (!TextUtils.isEmpty(streamData.xData.posta)) {
                                    poster = streamData.xData.posta;
                                }

                                // thumbnail fallback dari xData.thumb
                                if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(streamData.xData.thumb)) {
                                    thumb = streamData.xData.thumb;
                                }

                                if (!TextUtils.isEmpty(streamData.xData.iframeSrc)) {
                                    is_has_iframe = true;
                                    iframeSrc = streamData.xData.iframeSrc;
                                }

                                // When the stream description has markup, it replaces the cleaned
                                // post content after pruning.
                                String contentWithoutIframe = streamData.xData.description;
                                if (!TextUtils.isEmpty(contentWithoutIframe)) {
                                    Parser cleaner = Parser.htmlParser();
                                    Document doc = cleaner.parseInput(
                                            new StringReader(contentWithoutIframe),
                                            ""
                                    );
                                    // drop the matching elements from the description markup
                                    for (Element e : doc.select("*")) {
                                        if (e == null) continue;

                                        // hasText looks at descendants too, so a block element
                                        // goes only when nothing under it has text. In
                                        // <div><p></p><p>Hi</p></div> the first p is removed and
                                        // the div stays. An image-only <p><img></p> is removed as
                                        // well.
                                        if (e.isBlock() && !e.hasText()) {
                                            e.remove();
                                        }
                                    }

                                    String cleanedContentWithoutIframe = doc.body().html();

                                    // If pruning leaves an empty body, the cleaned original
                                    // content is kept.
                                    if (!TextUtils.isEmpty(cleanedContentWithoutIframe)) {
                                        postContent = cleanedContentWithoutIframe;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }

                // poster fallback
                if (TextUtils.isEmpty(poster) && !TextUtils.isEmpty(thumb)) {
                    // This runs after the stream block, so it sees the thumb chosen by every
                    // earlier fallback.
                    poster = thumb;
                }

                // tags string
                String tagStr = "";
                List<Integer> tags = post.tags;
                if (tags != null && !tags.isEmpty()) {
                    // Tag ids are joined without spaces, e.g. [3, 17] becomes "3,17"; null or
                    // empty tags give "".
                    tagStr = TextUtils.join(",", tags);
                }
                muvPost.postId = post.id;
                muvPost.title = postTitle;
                muvPost.date = post.date;
                muvPost.dateMillis = postDate;
                muvPost.content = postContent;
                muvPost.format = post.format;
                muvPost.duration = duration;
                muvPost.posta = poster;
                muvPost.thumb = thumb;
                // Both thumbnail columns receive the same URL.
                muvPost.thumbFull = thumb;
                muvPost.videoUrl = iframeSrc;
                muvPost.xStreamData = streamingJson;
                muvPost.isIframe = is_has_iframe ? 1 : 0;
                muvPost.url = post.link;
                muvPost.tags = tagStr;
                // This is the clock time at mapping, not the post date, and each row reads it
                // separately.
                muvPost.timestamp = System.currentTimeMillis();
                postRows.add(muvPost);
            } catch (Exception ignored) {
            }
        }

        if (!postRows.isEmpty()) {
            // insert all rows in one transaction
            MuvPostTagDao dao = (MuvPostTagDao) db.database.muvPostTagDao();
            // The insert runs between these calls. l() is reached only if the insert returns
            // normally, while g() sits in finally and runs whether the insert or l() throws.
            dao.database.b();
            dao.database.c();
            try {
                dao.insertionAdapter.i(postRows);
                dao.database.l();
            } finally {
                dao.database.g();
            }
        }
    }

    public MuvPostSearchWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();

        try {
            AppDatabase2 db = ((MyApplication) context).getAppDatabase();
            // getString gives null when the key is absent, and that value is passed to searchPosts
            // unchanged.
            String keyword = getInputData().getString("search_query");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            int perPage = AppConfig.getApiWpMuvPerPage();

            String include = "";
            String orderBy = "relevance";
            String modJson = AppConfig.getModuleMuvJson();
            // The bundled module_muv.json asset is read only when AppConfig supplies no JSON.
            // Malformed JSON throws and ends in the generic failure below.
            if (TextUtils.isEmpty(modJson)) {
                modJson = AppUtils.readAsset(context, "module_muv.json");
            }
            if (!TextUtils.isEmpty(modJson)) {
                JSONObject json = new JSONObject(modJson);

                // optString returns "" for a missing include, which leaves include as "".
                // search_order_by falls back to relevance the same way.
                String includeTmp = json.optString("include");

                if (!TextUtils.isEmpty(includeTmp)) {
                    include = includeTmp;
                }

                orderBy = json.optString("search_order_by", "relevance");
            }

            // A fresh search always requests page 1. Load-more asks for the page after the stored
            // one; with nothing stored this is 1 + 1 = 2.
            int newPage = 1;
            if (isLoadMore) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                newPage = prefs.getInt("current_muv_page_number_search", 1) + 1;
            }

            // execute() blocks this worker thread until the response arrives.
            Response feedResponse = ApiClient.getService(context)
                    .searchPosts(perPage, newPage, keyword, orderBy, include).execute();

            if (!feedResponse.isSuccessful()) {
                Data outputData = buildResult(true);
                return new ListenableWorker.Result.Failure(outputData);
            }

            List<Post> postsList = (List<Post>) feedResponse.body();
            // The page counter is advanced only after a non-empty page arrives and the worker has
            // not been stopped. An empty or failed load-more therefore asks for the same page
            // again next time.
            if (postsList != null && !postsList.isEmpty() && !isStopped()) {
                if (isLoadMore) {
                    PrefsHelper.setMuvSearchPageNumber(context, newPage);
                }
                savePosts(db, postsList);

                Data outputData = buildResult(false);
                return new ListenableWorker.Result.Success(outputData);
            }

            // A null or empty body, or a stop request, ends as Failure with only no_results_found
            // set. is_has_failed is absent here rather than false.
            HashMap<String, Object> outputData = new HashMap<>();
            outputData.put("no_results_found", true);
            Data result = new Data(outputData);
            Data.toByteArrayInternal(result);
            return new ListenableWorker.Result.Failure(result);

        } catch (Exception e) {
            // Any exception, including a JSON error or a failed cast of the application context,
            // reports is_has_failed true.
            Data outputData = buildResult(true);
            return new ListenableWorker.Result.Failure(outputData);
        }
    }
}
