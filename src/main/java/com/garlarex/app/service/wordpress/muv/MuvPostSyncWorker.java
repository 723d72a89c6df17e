/*
 * Fetches one page of posts for a module, filtered by category ids and ordered by the module's
 * sort order, as a background job, and caches them locally under the module id. doWork reads
 * module_id, cat_id, cat_id_exclude and is_load_more from the input data, looks up the module's
 * order in the database, and derives the page from a per-module counter in PrefsHelper. It calls
 * the API synchronously and passes the posts to savePosts, which maps them to MuvPostRow rows and
 * inserts the batch. Every return path in doWork clears the module's syncing flag through
 * PrefsHelper.
 */
package com.garlarex.app.service.wordpress.muv;

import android.content.Context;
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
import com.main.app.data.db.dao.muv.MuvPostDao;
import com.main.app.data.model.posts.muv.MuvPostRow;
import app.news.core.html.HtmlUtils;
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

public class MuvPostSyncWorker extends Worker {

    /**
     * The mapping matches the search worker's savePosts except that every row is stamped with
     * moduleId. A post that throws while being mapped is skipped, and an empty result writes
     * nothing.
     */
    public final void savePosts(AppDatabase2 db, List<Post> postsList, int moduleId) {

        final List<MuvPostRow> postRows = new ArrayList<>();

        for (final Post post : postsList) {
            try {
                MuvPostRow muvPost = new MuvPostRow();
                String postTitle = post.title.rendered;
                long postDate = DateUtils.toMillis(post.date, false);
                String postContent = HtmlUtils.cleanContent(post.content.rendered);
                String streamingJson = HtmlUtils.extractStreamJson(post.content.rendered);
                // The first image of the cleaned content is tried first. The featured media URL
                // and then xData.thumb are used only while thumb is still empty.
                String thumb = HtmlUtils.findFirstImage(postContent);

                // fallback
                if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                    String ft_img = post.featuredMediaUrl.toLowerCase();
                    // The extension test runs on the lowercased URL as a substring, so "b.PNG?x=1"
                    // is accepted.
                    if (ft_img.contains(".jpg") || ft_img.contains(".jpeg") || ft_img.contains(".png") || ft_img.contains(".gif")) {
                        thumb = post.featuredMediaUrl;
                    }
                }

                String duration = "";
                String poster = "";
                boolean is_has_iframe = false;
                String iframeSrc = "";

                // Stream fields override the empty defaults only when present. An exception inside
                // is swallowed, and earlier assignments stay in place.
                if (!TextUtils.isEmpty(streamingJson)) {
                    try {
                        Gson gson = new Gson();
                        StreamData streamData = gson.fromJson(streamingJson, StreamData.class);

                        if (streamData != null) {
                            // The stream title replaces only an empty rendered title.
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

                                        // A block element is removed when neither it nor its
                                        // descendants hold text. In
                                        // <section><div></div>text</section> the inner div goes
                                        // and the section stays.
                                        if (e.isBlock() && !e.hasText()) {
                                            e.remove();
                                        }
                                    }

                                    String cleanedContentWithoutIframe = doc.body().html();

                                    // An empty pruned body leaves the cleaned original content in
                                    // place.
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
                    // The poster falls back to the final thumb, after every thumbnail fallback has
                    // run.
                    poster = thumb;
                }

                // tags string
                String tagStr = "";
                List<Integer> tags = post.tags;
                if (tags != null && !tags.isEmpty()) {
                    // Tags are stored comma-joined, e.g. [5, 9] gives "5,9", or "" when there are
                    // none.
                    tagStr = TextUtils.join(",", tags);
                }
                muvPost.postId = post.id;
                // Sync rows carry the module id passed from doWork, which is -1 when none was
                // given.
                muvPost.moduleId = moduleId;
                muvPost.title = postTitle;
                muvPost.date = post.date;
                muvPost.dateMillis = postDate;
                muvPost.content = postContent;
                muvPost.format = post.format;
                muvPost.duration = duration;
                muvPost.posta = poster;
                muvPost.thumb = thumb;
                muvPost.thumbFull = thumb;
                muvPost.videoUrl = iframeSrc;
                muvPost.xStreamData = streamingJson;
                muvPost.isIframe = is_has_iframe ? 1 : 0;
                muvPost.url = post.link;
                muvPost.tags = tagStr;
                muvPost.timestamp = System.currentTimeMillis();
                postRows.add(muvPost);
            } catch (Exception ignored) {
            }
        }

        if (!postRows.isEmpty()) {
            // insert all rows in one transaction
            MuvPostDao dao = (MuvPostDao) db.database.muvPostDao();
            // l() is reached only after the insert returns normally. g() runs in finally whatever
            // happens.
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

    public MuvPostSyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        // -1 is used when module_id is missing, and it is still passed to getMuvModule and every
        // PrefsHelper call.
        int moduleId = getInputData().getInt("module_id", -1);
        HashMap<String, Object> outputData = new HashMap<>();
        // One failure payload with is_has_failed true is built up front and shared by both failure
        // returns.
        outputData.put("is_has_failed", true);
        Data failedData = new Data(outputData);
        Data.toByteArrayInternal(failedData);

        try {
            AppDatabase2 db = ((MyApplication) context).getAppDatabase();

            String catId = getInputData().getString("cat_id");
            String catIdExclude = getInputData().getString("cat_id_exclude");
            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);

            // Any exception from this lookup or from reading orderBy ends in the catch below.
            String orderBy = db.getMuvModule(moduleId).orderBy;
            int perPage = AppConfig.getApiWpMuvPerPage();

            int newPage = 1;
            if (isLoadMore) {
                // Load-more requests the page after the module's stored counter; a stored 3
                // requests 4. A fresh sync always requests page 1 and leaves the counter alone.
                int oldPage = PrefsHelper.getMuvPageNumber(context, moduleId);
                newPage = (oldPage + 1);
            }

            Response feedResponse = ApiClient.getService(context)
                    .getPosts(perPage, newPage, catId, catIdExclude, orderBy).execute();

            if (!feedResponse.isSuccessful()) {
                PrefsHelper.setMuvSyncing(context, moduleId, false);
                return new ListenableWorker.Result.Failure(failedData);
            }

            List<Post> postsList = (List<Post>) feedResponse.body();
            // A null or empty body ends as Success with no output data and leaves the page counter
            // unchanged.
            if (postsList == null || postsList.isEmpty()) {
                PrefsHelper.setMuvSyncing(context, moduleId, false);
                return new ListenableWorker.Result.Success();
            }
            if (isLoadMore) {
                // The counter is written before savePosts runs, and only for a non-empty load-more
                // page.
                PrefsHelper.setMuvPageNumber(context, moduleId, newPage);
            }
            savePosts(db, postsList, moduleId);

        } catch (Exception e) {
            PrefsHelper.setMuvSyncing(context, moduleId, false);
            return new ListenableWorker.Result.Failure(failedData);
        }

        // This is reached only after a non-empty page has gone through savePosts without throwing.
        PrefsHelper.setMuvSyncing(context, moduleId, false);
        return new ListenableWorker.Result.Success();
    }
}
