/*
 * Fetches posts related to one post and stores them as MuvPostItem rows. doWork builds the request
 * from the input data (post id, tags, load-more flag) plus include and exclude categories and
 * ordering taken from the configured module JSON, falling back to the module_muv.json asset.
 * saveRelatedPosts converts each post with the same rules as the mub sync, deriving title,
 * content, image, poster and video fields from the post and its embedded stream JSON, then inserts
 * the batch through insertMuvPosts. The related page number is read from default shared
 * preferences and written through PrefsHelper after a non-empty load-more result.
 */
package com.garlarex.app.service.wordpress.muv;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.garlarex.app.MyApplication;
import com.garlarex.app.api.wordpress.model.Post;
import com.garlarex.app.model.streaming.StreamData;

import app.config.AppConfig;
import app.ads.AppDatabase2;
import com.garlarex.app.model.muv.MuvPostItem;
import app.news.core.html.HtmlUtils;
import app.news.core.api.wordpress.client.ApiClient;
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

public class MuvPostRelatedWorker extends Worker {
    public MuvPostRelatedWorker(@NonNull Context c, @NonNull WorkerParameters p) {
        super(c, p);
    }

    /**
     * Each post is converted inside its own try, so a post that throws is skipped and the others
     * are still stored. Nothing is inserted when no post converts, and unlike the mub rows no
     * module id is set.
     */
    public final void saveRelatedPosts(AppDatabase2 db, List<Post> list) {
        ArrayList<MuvPostItem> items = new ArrayList<>();
        for (Post p : list) {
            try {
                MuvPostItem item = new MuvPostItem();
                String t = p.title.rendered;
                long d = DateUtils.toMillis(p.date, false);
                String rawC = p.content.rendered;
                String c = HtmlUtils.cleanContent(rawC);
                String s = HtmlUtils.extractStreamJson(rawC);
                String img = HtmlUtils.findFirstImage(c);

                if (TextUtils.isEmpty(img) && !TextUtils.isEmpty(p.featuredMediaUrl)) {
                    String u = p.featuredMediaUrl.toLowerCase();
                    if (u.contains(".jpg") || u.contains(".jpeg") || u.contains(".png") || u.contains(".gif")) {
                        img = p.featuredMediaUrl;
                    }
                }

                String dur = "";
                String posta = "";
                String vidSrc = "";
                boolean hasV = false;

                if (!TextUtils.isEmpty(s)) {
                    // A parse failure is swallowed, leaving the values set before it and still
                    // saving the post.
                    try {
                        StreamData sd = new Gson().fromJson(s, StreamData.class);
                        if (sd != null) {
                            // The stream title is used only when the rendered title is empty.
                            if (TextUtils.isEmpty(t) && !TextUtils.isEmpty(sd.title)) t = sd.title;
                            dur = !TextUtils.isEmpty(sd.duration) ? sd.duration : "";
                            if (sd.xData != null) {
                                if (!TextUtils.isEmpty(sd.xData.posta)) posta = sd.xData.posta;
                                if (TextUtils.isEmpty(img) && !TextUtils.isEmpty(sd.xData.thumb)) img = sd.xData.thumb;
                                if (!TextUtils.isEmpty(sd.xData.iframeSrc)) {
                                    hasV = true;
                                    vidSrc = sd.xData.iframeSrc;
                                }
                                String description = sd.xData.description;
                                if (!TextUtils.isEmpty(description)) {
                                    // Parse the description HTML, drop the matching elements and keep its text
                                    Parser parser = Parser.htmlParser();
                                    Document doc = parser.parseInput(new StringReader(description), "");
                                    // The selected list is gathered before the loop, so removing
                                    // elements while iterating is allowed. Only block elements
                                    // without text are dropped.
                                    for (Element el : doc.select("*")) {
                                        if (el != null && el.isBlock() && !el.hasText()) {
                                            el.remove();
                                        }
                                    }
                                    String cleanText = doc.body().html();
                                    // Non-empty description HTML replaces the cleaned post
                                    // content.
                                    if (!TextUtils.isEmpty(cleanText)) {
                                        c = cleanText;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {}
                }

                // The poster falls back to the chosen image only when the stream data gave none.
                if (TextUtils.isEmpty(posta) && !TextUtils.isEmpty(img)) {
                    posta = img;
                }

                StringBuilder tagsSb = new StringBuilder();
                // Tags are joined with commas, so tags 4 and 9 give "4,9". No tags give an empty
                // string.
                if (p.tags != null && !p.tags.isEmpty()) {
                    tagsSb.append(TextUtils.join(",", p.tags));
                }

                item.postId = p.id;
                item.title = t;
                item.date = p.date;
                item.dateMillis = d;
                item.content = c;
                item.format = p.format;
                item.duration = dur;
                item.posta = posta;
                item.thumb = img;
                item.thumbFull = img;
                item.videoUrl = vidSrc;
                item.xStreamData = s;
                item.isIframe = hasV ? 1 : 0;
                item.url = p.link;
                item.tags = tagsSb.toString();
                item.timestamp = System.currentTimeMillis();

                items.add(item);
            } catch (Exception ignored) {}
        }
        if (!items.isEmpty()) {
            db.insertMuvPosts(items);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Context ctx = getApplicationContext();
        HashMap<String, Object> failMap = new HashMap<>();
        failMap.put("is_has_failed", Boolean.TRUE);
        // The failure payload sets is_has_failed to true and is shared by every failure return.
        androidx.work.Data fail = new androidx.work.Data(failMap);

        try {
            AppDatabase2 db = ((MyApplication) ctx).getAppDatabase();
            boolean more = getInputData().getBoolean("is_load_more", false);
            String includeCats = "", excludeCats = "";
            String orderBy = "date";

            int pp = AppConfig.getApiWpRelatedPerPage();
            int page = 1;
            // The page comes from "current_muv_page_number_related" with a default of 1, so a
            // first load-more with nothing stored requests page 2.
            if (more) page = PreferenceManager.getDefaultSharedPreferences(ctx).getInt("current_muv_page_number_related", 1) + 1;

            // A missing post id becomes 0 and is sent as the string "0".
            int postId = getInputData().getInt("post_id", 0);
            String pTags = getInputData().getString("is_post_tags");

            String moduleMuvJson = AppConfig.getModuleMuvJson();
            // The configured JSON takes precedence, and the asset is read only when it is empty.
            if (TextUtils.isEmpty(moduleMuvJson)) moduleMuvJson = AppUtils.readAsset(ctx, "module_muv.json");

            if (!TextUtils.isEmpty(moduleMuvJson)) {
                JSONObject jsonObj = new JSONObject(moduleMuvJson);
                includeCats = jsonObj.optString("include");
                if (TextUtils.isEmpty(includeCats)) includeCats = "";

                String exc = jsonObj.optString("exclude");
                // Exclusions apply only when the worker received no post tags. Example: exclude
                // "5,7" with null tags gives excludeCats "5,7", while any tag value leaves it
                // empty.
                if (!TextUtils.isEmpty(exc) && TextUtils.isEmpty(pTags)) excludeCats = exc;

                // Ordering stays "date" when the key is missing or no module JSON is available.
                orderBy = jsonObj.optString("related_order_by", "date");
            }

            Response hBase = ApiClient.getService(ctx).getRelatedPosts(pp, page, pTags, String.valueOf(postId), includeCats, orderBy).execute();

            // When exclusions are set, the response of the excluding request is the one checked
            // below.
            if (!TextUtils.isEmpty(excludeCats)) {
                hBase = ApiClient.getService(ctx).getRelatedPostsExcluding(pp, page, pTags, String.valueOf(postId), includeCats, excludeCats, orderBy).execute();
            }

            if (hBase.isSuccessful()) {
                List<Post> l = (List<Post>) hBase.body();
                // Unlike the mub sync, a null or empty list fails the work here. saveRelatedPosts
                // is called directly before success is returned.
                if (l != null && !l.isEmpty()) {
                    if (more) PrefsHelper.setMuvRelatedPageNumber(ctx, page);
                    saveRelatedPosts(db, l);
                    return Result.success();
                } else {
                    return Result.failure(fail);
                }
            }
            return Result.failure(fail);

        } catch (Exception e) {
            return Result.failure(fail);
        }
    }
}
