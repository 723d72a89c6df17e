/*
 * Background job that turns an incoming push payload into a system notification. When the input
 * marks a module notification, it downloads the launch page with Jsoup and looks for a numeric
 * post id, first in the shortlink and then in the body classes. If the page's host matches one of
 * three stored module hosts, it fetches that post through PostApiClient, turns it into a Bundle in
 * createPostBundle, filters it by excluded categories in shouldNotify, and shows it with
 * showVideoNotification. Every other case falls back to sendNotification, which builds the
 * notification straight from the input Data. createPostBundle stores the post's category ids in
 * the categories field, which shouldNotify then reads, so the two must run in that order on the
 * same worker.
 */
package com.garlarex.app.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.garlarex.R;
import com.garlarex.app.MyApplication;
import com.garlarex.app.api.wordpress.model.Post;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.model.streaming.XData;

import app.config.AppConfig;
import app.wordpress.api.PostApiClient;
import app.ads.AppDatabase2;
import app.common.core.database.dao.MubModuleDao_Impl;
import app.common.core.database.dao.MuvModuleDao_Impl;
import app.base.core.data.dao.YoutubeKindDao;
import app.common.core.database.entity.MuvCategory;
import app.common.core.database.entity.VideoCategory;
import app.common.core.database.entity.WordpressCategory;
import app.news.core.html.HtmlUtils;
import app.news.core.util.AppUtils;
import app.news.core.util.DateUtils;
import app.common.core.util.NotificationHelper;
import app.common.core.util.NotificationImageTarget;
import com.garlarex.app.utils.PrefsHelper;
import app.common.core.util.VideoImageTarget;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

public class NotificationWorker extends Worker {

    /**
     * Kept for the preference lookups and the NotificationHelper instances built in
     * sendNotification and showVideoNotification.
     */
    public final Context context;
    /**
     * Filled by createPostBundle from the fetched post and read by shouldNotify. It stays null
     * until createPostBundle succeeds, and shouldNotify treats null as "nothing excluded".
     */
    public List<Integer> categories;

    public NotificationWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public ListenableWorker.a doWork() {
        try {
            AppConfig.fetchRemoteConfig(context);
            final Data inputData = getInputData();

            // A missing flag reads as false, so only payloads that set it explicitly reach the
            // page-scraping path below.
            if (inputData.getBoolean("is_module_notification", false)) {
                Context applicationContext = getApplicationContext();
                // Casting the application to MyApplication is how the Room database is reached
                // here. Any exception on this path, including from the cast, lands in the outer
                // catch, and then no notification at all is shown, not even the fallback.
                AppDatabase2 database = ((MyApplication) applicationContext).getAppDatabase();
                final String launchUrl = inputData.getString("launchURL");

                // Blocking page download on the worker thread. A null launchURL or a failed
                // request throws into the outer catch and ends the job without a notification.
                Document document = org.jsoup.Jsoup.connect(launchUrl).get();

                // -1 means no id was found, and it stays -1 only when both lookups below fail.
                int post_id = -1;
                // The first lookup reads the href of the first link[rel=shortlink] element, or
                // uses "" when there is none.
                String shortlink = document.select("link[rel=shortlink]").isEmpty() ? "" : document.select("link[rel=shortlink]").get(0).attr("href");
                if (!TextUtils.isEmpty(shortlink) && shortlink.contains("/?p=")) {
                    String[] link_id = TextUtils.split(shortlink, "=");
                    if (!TextUtils.isEmpty(link_id[1]) && TextUtils.isDigitsOnly(link_id[1]))
                        post_id = Integer.parseInt(link_id[1]);
                }

                // The second lookup runs only when the shortlink gave nothing. A body class
                // "postid-456" gives 456, and because the loop never breaks, the last matching
                // class wins.
                if (post_id == -1) {
                    Set<String> bodyClassNames = document.body().classNames();
                    if (!bodyClassNames.isEmpty()) {
                        for (String body_class : bodyClassNames) {
                            if (body_class.startsWith("postid-")) {
                                String postId = body_class.replace("postid-", "");
                                if (!TextUtils.isEmpty(postId) && TextUtils.isDigitsOnly(postId))
                                    post_id = Integer.parseInt(postId);
                            }
                        }
                    }
                }
                if (post_id != -1) {
                    URL uri = new URL(launchUrl);
                    String protocol = uri.getProtocol();
                    String domain = uri.getHost();
                    String api_url = String.format("%s://%s/wp-json/wp/v2/posts?_embed&include=%s", protocol, domain, post_id);
                    if (PrefsHelper.getVideoModuleHost(applicationContext).contains(domain) ||
                            PrefsHelper.getMubModuleHost(applicationContext).contains(domain) ||
                            PrefsHelper.getMuvModuleHost(applicationContext).contains(domain)) {
                        String host = "";
                        // When several stored hosts contain the domain, the video host wins over
                        // the mub host, and the mub host wins over the muv host. shouldNotify
                        // checks the hosts in the same order, so both pick the same module.
                        if (PrefsHelper.getVideoModuleHost(applicationContext).contains(domain)) {
                            host = PrefsHelper.getVideoModuleHost(applicationContext);
                        } else if (PrefsHelper.getMubModuleHost(applicationContext).contains(domain)) {
                            host = PrefsHelper.getMubModuleHost(applicationContext);
                        } else if (PrefsHelper.getMuvModuleHost(applicationContext).contains(domain)) {
                            host = PrefsHelper.getMuvModuleHost(applicationContext);
                        }

                        // Saves the matched host and resets PostApiClient.instance before
                        // getService is called on the next line.
                        PrefsHelper.saveModuleHost(applicationContext, host);
                        PostApiClient.instance = null;

                        // execute() runs the request synchronously. An unsuccessful response gives
                        // a null bundle and leaves categories null. shouldNotify then returns
                        // true, and showVideoNotification ignores the null bundle, so nothing is
                        // shown.
                        Bundle bundle = createPostBundle(PostApiClient.getService(applicationContext).getPostById(post_id).execute());

                        // Must follow createPostBundle, because shouldNotify filters on the
                        // categories field that call just set.
                        if (shouldNotify(applicationContext, database, domain)) {
                            String notificationId = inputData.getString("notificationId");
                            showVideoNotification(bundle, notificationId);
                        }
                    } else {
                        // The page host is none of the three module hosts, so the payload's own
                        // fields are used.
                        sendNotification(inputData);
                    }
                } else {
                    sendNotification(inputData);
                }
            } else {
                sendNotification(inputData);
            }
        } catch (Exception e) {
        }
        return new ListenableWorker.a.c_2();
    }

    /**
     * Maps a post response to a Bundle of display fields under fixed keys, which
     * showVideoNotification reads back. It returns null for an unsuccessful response, a null body
     * or any exception. Its one side effect is setting the categories field.
     */
    public final Bundle createPostBundle(Response<Post> response) {
        try {
            if (response.isSuccessful()) {
                Bundle bundle = null;
                Post post = response.body();
                if (post != null) {

                    String title = post.title.rendered;
                    String datePublished = post.date;

                    long datePublished_Millis = DateUtils.toMillis(datePublished, false);

                    // Both the cleaned content and the stream JSON come from the same raw rendered
                    // content, not one from the other.
                    String content = HtmlUtils.cleanContent(post.content.rendered);
                    String streamData = HtmlUtils.extractStreamJson(post.content.rendered);

                    String posta = "";
                    // Thumbnail priority is the first image in the cleaned content, then the
                    // featured media URL, then xData.thumb. Each later source is used only while
                    // thumb is still empty.
                    String thumb = HtmlUtils.findFirstImage(content);
                    String videoUrl = "";
                    String trela = "";

                    boolean is_Mub = false;
                    boolean is_Muv = false;

                    boolean is_iFrame = false;

                    if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(post.featuredMediaUrl)) {
                        String photo = post.featuredMediaUrl.toLowerCase();
                        if (photo.contains(".jpg") || photo.contains(".jpeg") || photo.contains(".png") || photo.contains(".gif"))
                            thumb = post.featuredMediaUrl;
                    }

                    // Stream data is optional. Parse errors are swallowed, so a bad JSON block
                    // still yields a bundle built from the post fields alone.
                    if (!TextUtils.isEmpty(streamData)) {
                        try {
                            StreamData data = new Gson().fromJson(streamData, StreamData.class);
                            if (data != null) {

                                // The stream title fills in only when the post title is empty. It
                                // never overrides a title that is already set.
                                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(data.title))
                                    title = data.title;

                                // check if data has duration
                                String duration = data.duration;
                                if (!TextUtils.isEmpty(duration)) {
                                }

                                XData xData = data.xData;
                                if (xData != null) {

                                    // Both flags stay false when xData is absent, and they end up
                                    // in the bundle under "is_mub" and "is_muv".
                                    is_Mub = xData.isLive;
                                    is_Muv = xData.isMuv;

                                    if (!TextUtils.isEmpty(xData.posta))
                                        posta = xData.posta;

                                    if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(xData.thumb))
                                        thumb = xData.thumb;

                                    if (!TextUtils.isEmpty(xData.trela))
                                        trela = xData.trela;

                                    // An iframe source is the only value that sets videoUrl here.
                                    // Without one, videoUrl stays "" and is_iframe stays false.
                                    if (!TextUtils.isEmpty(xData.iframeSrc)) {
                                        is_iFrame = true;
                                        videoUrl = xData.iframeSrc;
                                    }

                                    // A cleaned description replaces the post content. For example
                                    // "<p></p><p>Hi</p>" loses its text-less block and becomes
                                    // "<p>Hi</p>". A description made only of empty blocks ends up
                                    // "" and leaves content unchanged.
                                    try {
                                        String description = xData.description;
                                        if (!TextUtils.isEmpty(description)) {
                                            Parser jsoup = Parser.htmlParser();
                                            Document jsoupDoc = jsoup.parseInput(new StringReader(description), "");
                                            for (Element element : jsoupDoc.select("*")) {
                                                if (element != null && element.isBlock() && !element.hasText()) {
                                                    element.remove();
                                                }
                                            }
                                            description = jsoupDoc.body().html();
                                        }
                                        if (!TextUtils.isEmpty(description))
                                            content = description;
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // posta falls back to the chosen thumbnail when the stream data gave none.
                    if (TextUtils.isEmpty(posta) && !TextUtils.isEmpty(thumb))
                        posta = thumb;

                    // Tag ids are stored as a comma list, so [3, 7] becomes "3,7". A null or empty
                    // list gives "".
                    String tags_ids = "";
                    List<Integer> tags_names = post.tags;
                    if (tags_names != null && !tags_names.isEmpty())
                        tags_ids = TextUtils.join(",", tags_names);

                    // Shared state handed to shouldNotify, which doWork calls next on this same
                    // worker.
                    categories = post.categories;

                    bundle = new Bundle();

                    bundle.putInt("post_id", post.id);
                    bundle.putString("title", title);
                    bundle.putString("date", datePublished);
                    bundle.putLong("date_millis", datePublished_Millis);
                    bundle.putString("content", content);
                    bundle.putString("format", post.format);
                    bundle.putString("posta", posta);
                    bundle.putString("thumb", thumb);
                    // thumb and thumbFull carry the same URL. showVideoNotification reads
                    // thumbFull to decide whether to load an image.
                    bundle.putString("thumbFull", thumb);
                    bundle.putString("videoUrl", videoUrl);
                    bundle.putString("trela", trela);
                    bundle.putString("x_stream_data", streamData);
                    bundle.putString("url", post.link);
                    bundle.putString("tags", tags_ids);

                    bundle.putBoolean("is_mub", is_Mub);
                    bundle.putBoolean("is_muv", is_Muv);

                    bundle.putBoolean("is_iframe", is_iFrame);
                }
                // Still null here when the body was null.
                return bundle;
            } else {
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns false only when one of the post's category ids appears in the comma-separated
     * exclude column of the first row of the matching module table. It returns true when
     * categories is null or empty, no host matches, the table has no row, or exclude is empty.
     */
    public final boolean shouldNotify(Context context, AppDatabase2 app_database, String host) {
        if (categories != null && !categories.isEmpty()) {

            String exclude = "";

            if (PrefsHelper.getVideoModuleHost(context).contains(host)) {

                // Reads the video module row by hand through the DAO's database. Every column is
                // mapped, but only exclude is used after the loop.
                YoutubeKindDao dao = (YoutubeKindDao) app_database.db.getYoutubeKindDao();
                // ORDER BY id with LIMIT 1 returns at most the lowest-id row whose subModuleId is
                // 'video_wordpress'.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_module WHERE subModuleId = 'video_wordpress' ORDER BY id LIMIT 1", 0);
                dao.__db.b();
                Cursor cursor = DBUtil.query(dao.__db, query, false, null);
                List<VideoCategory> list;
                try {
                    // A missing column makes getColumnIndexOrThrow throw. That exception leaves
                    // shouldNotify and reaches doWork's catch, so no notification is shown.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int uniqueIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unique_id");
                    int subModuleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subModuleId");
                    int excludeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exclude");
                    int includeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "include");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int orderByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderBy");
                    int orderNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderNum");
                    int isChannelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isChannel");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        VideoCategory item = new VideoCategory();
                        item.id = cursor.getInt(idIndex);
                        item.uniqueId = cursor.getString(uniqueIdIndex);
                        item.subModuleId = cursor.getString(subModuleIdIndex);
                        item.exclude = cursor.getString(excludeIndex);
                        item.include = cursor.getString(includeIndex);
                        item.title = cursor.getString(titleIndex);
                        item.url = cursor.getString(urlIndex);
                        item.orderBy = cursor.getString(orderByIndex);
                        item.orderNum = cursor.getInt(orderNumIndex);
                        item.isChannel = cursor.getInt(isChannelIndex);
                        list.add(item);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                if (!list.isEmpty())
                    exclude = list.get(0).exclude;

            } else if (PrefsHelper.getMubModuleHost(context).contains(host)) {

                // Same single-row read as the video branch, but on mub_module with no subModuleId
                // filter, and with the extra isLinear column.
                MubModuleDao_Impl dao = (MubModuleDao_Impl) app_database.db.getMubModuleDao();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mub_module ORDER BY id LIMIT 1", 0);
                dao.__db.b();
                Cursor cursor = DBUtil.query(dao.__db, query, false, null);
                List<WordpressCategory> list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int uniqueIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unique_id");
                    int excludeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exclude");
                    int includeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "include");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int orderByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderBy");
                    int orderNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderNum");
                    int isChannelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isChannel");
                    int isLinearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLinear");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        WordpressCategory item = new WordpressCategory();
                        item.id = cursor.getInt(idIndex);
                        item.uniqueId = cursor.getString(uniqueIdIndex);
                        item.exclude = cursor.getString(excludeIndex);
                        item.include = cursor.getString(includeIndex);
                        item.title = cursor.getString(titleIndex);
                        item.url = cursor.getString(urlIndex);
                        item.orderBy = cursor.getString(orderByIndex);
                        item.orderNum = cursor.getInt(orderNumIndex);
                        item.isChannel = cursor.getInt(isChannelIndex);
                        item.isLinear = cursor.getInt(isLinearIndex);
                        list.add(item);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                if (!list.isEmpty())
                    exclude = list.get(0).exclude;

            } else if (PrefsHelper.getMuvModuleHost(context).contains(host)) {

                // Same single-row read on muv_module, with the same columns as the video branch
                // apart from subModuleId.
                MuvModuleDao_Impl dao = (MuvModuleDao_Impl) app_database.db.getMuvModuleDao();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM muv_module ORDER BY id LIMIT 1", 0);
                dao.__db.b();
                Cursor cursor = DBUtil.query(dao.__db, query, false, null);
                List<MuvCategory> list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int uniqueIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unique_id");
                    int excludeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exclude");
                    int includeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "include");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int orderByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderBy");
                    int orderNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderNum");
                    int isChannelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isChannel");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        MuvCategory item = new MuvCategory();
                        item.id = cursor.getInt(idIndex);
                        item.uniqueId = cursor.getString(uniqueIdIndex);
                        item.exclude = cursor.getString(excludeIndex);
                        item.include = cursor.getString(includeIndex);
                        item.title = cursor.getString(titleIndex);
                        item.url = cursor.getString(urlIndex);
                        item.orderBy = cursor.getString(orderByIndex);
                        item.orderNum = cursor.getInt(orderNumIndex);
                        item.isChannel = cursor.getInt(isChannelIndex);
                        list.add(item);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                if (!list.isEmpty())
                    exclude = list.get(0).exclude;

            }

            // With exclude "5,12" and categories [12, 40], "12" is found and the post is
            // suppressed. An entry with a space, such as " 12", makes parseInt throw into doWork's
            // catch.
            if (!TextUtils.isEmpty(exclude)) {
                String[] exclude_ids = TextUtils.split(exclude, ",");
                for (String str : exclude_ids) {
                    if (categories.contains(Integer.parseInt(str)))
                        return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds a notification from the payload's title, content, largeIcon and bigPicture. The
     * master notification setting and "new_post_notifications" (default true) must both be on, or
     * nothing happens.
     */
    public final void sendNotification(Data data) {
        // Check if setting is enabled
        if (PrefsHelper.isNotificationsEnabled(context) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("new_post_notifications", true)) {

            final NotificationHelper helper = new NotificationHelper(context);
            // The channel id comes from a string resource, and applyDefaults configures the
            // builder before the payload fields are set.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(helper.context, helper.getString(R.string.notification_channel_fcm_default));
            helper.applyDefaults(builder);

            String title = data.getString("title");
            String message = data.getString("content");
            String imageUrl_Small = data.getString("largeIcon");
            String imageUrl_Big = data.getString("bigPicture");

            Bitmap imageSmall = null;

            try {
                // blocking 200x200 load of the large icon
                RequestBuilder smallRequest = Glide.with(helper.getApplicationContext())
                        .asBitmap()
                        .load(imageUrl_Small);
                FutureTarget smallTarget = smallRequest.submit(200, 200);
                // get() blocks the worker thread until the bitmap loads. A null URL or a failed
                // load leaves imageSmall null, and the notification goes ahead without a large
                // icon.
                imageSmall = (Bitmap) smallTarget.get();
            } catch (Exception e) {
            }

            builder.setContentTitle(title);
            // The content text is set only when it is non-empty. The title is set as given, even
            // when null.
            if (!TextUtils.isEmpty(message))
                builder.setContentText(message);
            if (imageSmall != null)
                builder.setLargeIcon(imageSmall);

            // The big picture loads asynchronously into NotificationImageTarget, which receives
            // the builder, icon, message, data and title. This method itself never posts the
            // notification.
            RequestBuilder request = Glide.with(helper.getApplicationContext())
                    .asBitmap()
                    .load(imageUrl_Big);

            final Bitmap finalImageSmall = imageSmall;
            final NotificationImageTarget bigImageTarget = new NotificationImageTarget(helper,
                    builder,
                    finalImageSmall,
                    message,
                    data,
                    title);

            request.into(bigImageTarget);
        }
    }

    /**
     * Shows a notification for a post bundle from createPostBundle. It does nothing for a null or
     * empty bundle, or when the module's setting, the master notification setting or
     * "new_video_notifications" is off.
     */
    public final void showVideoNotification(final Bundle bundle, final String notificationId) {
        if (bundle != null && !bundle.isEmpty()) {

            boolean show = false;
            // The module setting is chosen by flag: "is_muv" checks isMuvEnabled, otherwise
            // "is_mub" checks isMubEnabled, otherwise "enable_video_module" is read with default
            // false. A bundle with both flags true is decided by isMuvEnabled alone.
            boolean is_Mub = bundle.getBoolean("is_muv", false);
            boolean is_Mub_Live = bundle.getBoolean("is_mub", false);

            if (is_Mub)
                show = PrefsHelper.isMuvEnabled(context);
            else if (is_Mub_Live)
                show = PrefsHelper.isMubEnabled(context);
            else
                show = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_video_module", false);

            // Check if setting is enabled
            if (PrefsHelper.isNotificationsEnabled(context) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("new_video_notifications", true) && show) {

                // Stores the id in the bundle so it is read back as id below and travels with the
                // bundle into VideoImageTarget. A null notificationId gives a null id.
                bundle.putString("notificationId", notificationId);

                final NotificationHelper helper = new NotificationHelper(context);

                if (!bundle.isEmpty()) {
                    final NotificationCompat.Builder builder;
                    // The channel id depends on the OS version: "new_posts_channel_high" on Oreo
                    // and later, "new_posts_channel_default" before.
                    if (AppUtils.isOreoOrLater()) {
                        builder = new NotificationCompat.Builder(helper.context, "new_posts_channel_high");
                    } else {
                        builder = new NotificationCompat.Builder(helper.context, "new_posts_channel_default");
                        builder.i = 1;
                    }

                    builder.setColor(Color.WHITE);
                    builder.w.icon = R.drawable.ic_notification;
                    builder.w.when = System.currentTimeMillis();
                    builder.p = helper.createContentIntent();
                    builder.setAutoCancel(true);

                    final String id = bundle.getString("notificationId", null);
                    final String main_title = bundle.getString("title", "");
                    final String main_content = bundle.getString("content", "");
                    final String image_url = bundle.getString("thumbFull", "");

                    // An empty post title falls back to the R.string.notification_new_post text.
                    final String title = !TextUtils.isEmpty(main_title) ? main_title : helper.getResources().getString(R.string.notification_new_post);
                    Parser titleParser = Parser.htmlParser();
                    // Jsoup's text() strips tags and decodes entities, so "Tom &amp; <b>Jerry</b>"
                    // becomes "Tom & Jerry". The empty-title check below uses this plain form.
                    final String content_title = titleParser.parseInput(new StringReader(main_title), "").text();
                    Parser contentParser = Parser.htmlParser();
                    final String content_text = contentParser.parseInput(new StringReader(main_content), "").text();
                    // Runs the plain content through Html.fromHtml again, using the
                    // FROM_HTML_MODE_LEGACY overload on Nougat and later and the one-argument form
                    // before, then converts the result to a String.
                    final String content_span = String.valueOf(AppUtils.isNougatOrLater() ? Html.fromHtml(content_text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(content_text));


                    // Without a plain title or an image URL, the notification is posted at once
                    // with only its title set. For example, an empty thumbFull takes this branch.
                    if (TextUtils.isEmpty(content_title) || TextUtils.isEmpty(image_url)) {
                        builder.setContentTitle(title);
                        helper.showNotification(builder, id);
                    } else {

                        // Otherwise the image loads asynchronously into VideoImageTarget, which
                        // receives the builder, plain title, content span, bundle, fallback title
                        // and id.
                        RequestBuilder request = Glide.with(helper.getApplicationContext())
                                .asBitmap()
                                .load(image_url);

                        final String finalTitle = title;
                        final String finalContent_title = content_title;

                        final VideoImageTarget bigImageTarget = new VideoImageTarget(helper,
                                builder,
                                finalContent_title,
                                content_span,
                                bundle,
                                finalTitle,
                                id);

                        request.into(bigImageTarget);
                    }
                }
            }
        }
    }
}
