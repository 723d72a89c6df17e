/*
 * Turns WordPress posts fetched for one module into MubPost rows and stores them. doWork reads the
 * module id, category filters and load-more flag from the input data, picks the page (1, or the
 * saved page plus one), fetches that page and hands a non-empty list to savePosts through
 * DiskQueue.run. savePosts builds each row's title, content, image, poster and video fields from
 * the post and from stream JSON embedded in its rendered content. The saved page number and the
 * module's syncing flag in PrefsHelper are the state this worker shares with other code, and the
 * page is saved only when a load-more fetch returns posts.
 */
package com.garlarex.app.service.wordpress.mub;

import android.content.Context;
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
import com.main.app.data.local.entity.posts.MubPost;
import news.reader.core.data.local.dao.mub.MubPostDao_Impl;
import app.news.core.html.HtmlUtils;
import app.common.core.api.wordpress.mub.MubApiClient;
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

public class MubPostSyncWorker extends Worker {
    public MubPostSyncWorker(@NonNull Context c, @NonNull WorkerParameters p) {
        super(c, p);
    }

    /**
     * Builds one MubPost per post, then writes them all together. The per-post try means a post
     * that throws, such as one with a null title or content object, is dropped while the rest are
     * still saved. An empty list, or one where every post fails, writes nothing.
     */
    public final void savePosts(AppDatabase2 db, List<Post> list, int modId) {
        ArrayList<MubPost> items = new ArrayList<>();
        for (Post p : list) {
            try {
                MubPost item = new MubPost();
                String t = p.title.rendered;
                long d = DateUtils.toMillis(p.date, false);
                String c = HtmlUtils.cleanContent(p.content.rendered);
                String s = HtmlUtils.extractStreamJson(p.content.rendered);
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
                    // Malformed stream JSON is swallowed here, so the post keeps whatever values
                    // were set before the failure and is still saved.
                    try {
                        StreamData sd = new Gson().fromJson(s, StreamData.class);
                        if (sd != null) {
                            // The stream title only fills in an empty rendered title and never
                            // overrides one.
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
                                    // select("*") returns a list gathered before the loop, so
                                    // removing elements inside it does not disturb the iteration.
                                    // Only block elements with no text, such as empty paragraphs,
                                    // are removed.
                                    for (Element el : doc.select("*")) {
                                        if (el != null && el.isBlock() && !el.hasText()) {
                                            el.remove();
                                        }
                                    }
                                    String cleanText = doc.body().html();
                                    // When the description yields non-empty body HTML, it replaces
                                    // the cleaned post content entirely.
                                    if (!TextUtils.isEmpty(cleanText)) {
                                        c = cleanText;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {}
                }

                // The poster falls back to the chosen image only when the stream data supplied
                // none.
                if (TextUtils.isEmpty(posta) && !TextUtils.isEmpty(img)) {
                    posta = img;
                }

                StringBuilder ts = new StringBuilder();
                if (p.tags != null && !p.tags.isEmpty()) {
                    ts.append(TextUtils.join(",", p.tags));
                }

                item.postId = p.id;
                item.moduleId = modId;
                item.title = t;
                item.date = p.date;
                item.dateMillis = d;
                item.content = c;
                item.format = p.format;
                item.duration = dur;
                item.posta = posta;
                item.thumb = img;
                // thumb and thumbFull always receive the same image.
                item.thumbFull = img;
                item.videoUrl = vidSrc;
                item.xStreamData = s;
                item.isIframe = hasV ? 1 : 0;
                item.url = p.link;
                item.tags = ts.toString();
                item.timestamp = System.currentTimeMillis();

                items.add(item);
            } catch (Exception ignored) {}
        }
        if (!items.isEmpty()) {
            // Insert all posts in a single transaction
            MubPostDao_Impl dao = (MubPostDao_Impl) db.database.mubPostDao();
            dao.database.b();
            dao.database.c();
            try {
                // The finally block makes the last call run even when the insert throws.
                dao.insertionAdapter.i(items);
                dao.database.l();
            } finally {
                dao.database.g();
            }
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Context ctx = getApplicationContext();
        // -1 is used when the caller supplies no module id, and it is passed unchanged to the
        // module lookup and to the prefs calls.
        int modId = getInputData().getInt("module_id", -1);

        HashMap<String, Object> m = new HashMap<>();
        m.put("is_has_failed", Boolean.TRUE);
        // Built before the try so both failure paths return the same Data with is_has_failed set
        // to true.
        androidx.work.Data f = new androidx.work.Data(m);

        try {
            AppDatabase2 db = ((MyApplication) ctx).getAppDatabase();
            String catId = getInputData().getString("cat_id");
            String excId = getInputData().getString("cat_id_exclude");
            boolean more = getInputData().getBoolean("is_load_more", false);
            String wpTag = db.getMubModule(modId).orderBy;

            int pp = AppConfig.getApiWpMubPerPage();
            int page = 1;
            // Example: with page 3 stored for this module, a load-more run requests page 4 and
            // stores 4 only if that page has posts, so an empty page leaves the stored number at
            // 3.
            if (more) page = PrefsHelper.getMubPageNumber(ctx, modId) + 1;

            Response h = MubApiClient.getService(ctx).getPosts(pp, page, catId, excId, wpTag).execute();

            if (h.isSuccessful()) {
                List<Post> l = (List<Post>) h.body();
                if (l != null && !l.isEmpty()) {
                    if (more) PrefsHelper.setMubPageNumber(ctx, modId, page);
                    DiskQueue.run(() -> savePosts(db, l, modId));
                }
                PrefsHelper.setMubSyncing(ctx, modId, false);
                // An empty or null body still counts as success. Only an unsuccessful HTTP status
                // or an exception fails the work, and the syncing flag is cleared on each of the
                // three return paths.
                return Result.success();
            }
            PrefsHelper.setMubSyncing(ctx, modId, false);
            return Result.failure(f);
        } catch (Exception e) {
            PrefsHelper.setMubSyncing(ctx, modId, false);
            return Result.failure(f);
        }
    }
}
