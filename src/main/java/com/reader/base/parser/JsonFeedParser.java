/*
 * Builds FeedEntry and CachedFeedItem objects from JSON. WordPress post arrays go through
 * fromWordpress, while Blogger search objects are read field by field; both start from fromFeed,
 * so each item carries its feed's id, name and flags. Search results are stamped with the current
 * time as they are parsed. Missing keys give empty strings or zero through the opt getters rather
 * than exceptions, and array elements that are not objects are skipped. RssFeedParser also uses
 * fromFeed.
 */
package com.reader.base.parser;

import android.content.Context;

import app.data.model.FeedEntry;
import app.news.core.html.HtmlUtils;
import app.news.core.util.AppUtils;
import app.news.core.util.DateUtils;
import com.garlarex.app.ads.models.feeds.CategoryRef;
import com.reader.base.data.model.entity.CachedFeedItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Turns a JSON feed (a WordPress REST posts list) into entries of the given feed, and a search answer
 * (a WordPress posts list, or a Blogger posts/search object) into search results.
 */
public class JsonFeedParser {

    public List<FeedEntry> parseFeedStream(Context context, CategoryRef feed, InputStream in)
            throws IOException, JSONException {
        // Reads the whole stream into one string before parsing; malformed JSON, or a top-level
        // object instead of an array, throws JSONException.
        return parseFeedArray(context, feed, new JSONArray(AppUtils.readStream(in)));
    }

    public List<FeedEntry> parseFeedArray(Context context, CategoryRef feed, JSONArray posts) {
        List<FeedEntry> entries = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.optJSONObject(i);
            if (post != null) {
                entries.add(fromWordpress(new FeedEntry(), feed, post));
            }
        }
        return entries;
    }

    public List<CachedFeedItem> parseSearchArray(Context context, CategoryRef feed, JSONArray posts) {
        List<CachedFeedItem> items = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.optJSONObject(i);
            if (post != null) {
                // Each result is stamped as it is built, so the items of one answer get the parse
                // time in list order.
                items.add(stamped(fromWordpress(new CachedFeedItem(), feed, post)));
            }
        }
        return items;
    }

    /** A Blogger posts/search answer: {"items": [{id, published, url, title, content, author, images}]}. */
    public List<CachedFeedItem> parseSearchObject(Context context, CategoryRef feed, JSONObject answer) {
        List<CachedFeedItem> items = new ArrayList<>();
        JSONArray posts = answer.optJSONArray("items");
        // A missing or non-array items key leaves posts null, and the loop condition then returns
        // an empty list.
        for (int i = 0; posts != null && i < posts.length(); i++) {
            JSONObject post = posts.optJSONObject(i);
            if (post == null) {
                continue;
            }
            CachedFeedItem item = fromFeed(new CachedFeedItem(), feed);
            item.postId = (int) post.optLong("id");
            item.title = post.optString("title");
            item.url = post.optString("url");
            item.date = post.optString("published");
            item.dateMillis = DateUtils.toMillis(item.date, true);
            item.content = post.optString("content");
            item.excerpt = excerptOf(item.content);
            JSONObject author = post.optJSONObject("author");
            item.author = author == null ? "" : author.optString("displayName");
            JSONArray images = post.optJSONArray("images");
            JSONObject image = images == null ? null : images.optJSONObject(0);
            // The first entry of the images array supplies the url. With no images array, or an
            // empty one, the first image in the content HTML is used instead.
            item.thumbUrl = image != null ? image.optString("url") : HtmlUtils.findFirstImage(item.content);
            items.add(stamped(item));
        }
        return items;
    }

    private static <E extends FeedEntry> E fromWordpress(E e, CategoryRef feed, JSONObject post) {
        fromFeed(e, feed);
        e.postId = post.optInt("id");
        e.title = rendered(post, "title");
        e.url = post.optString("link");
        e.date = post.optString("date");
        e.dateMillis = DateUtils.toMillis(e.date, false);
        e.content = rendered(post, "content");
        e.excerpt = rendered(post, "excerpt");
        JSONObject embedded = post.optJSONObject("_embedded");
        JSONArray authors = embedded == null ? null : embedded.optJSONArray("author");
        JSONObject author = authors == null ? null : authors.optJSONObject(0);
        e.author = author == null ? "" : author.optString("name");
        JSONArray media = embedded == null ? null : embedded.optJSONArray("wp:featuredmedia");
        JSONObject featured = media == null ? null : media.optJSONObject(0);
        // Thumbnail order: the embedded featured media's source_url, else
        // jetpack_featured_media_url, then (next lines) the first image in the content whenever
        // the result so far is empty, including when featured media exists but has no source_url.
        e.thumbUrl = featured != null ? featured.optString("source_url") : post.optString("jetpack_featured_media_url");
        if (e.thumbUrl.isEmpty()) {
            e.thumbUrl = HtmlUtils.findFirstImage(e.content);
        }
        return e;
    }

    /** The feed's id, title and flags, which every entry of the feed carries; a new entry is unread. */
    static <E extends FeedEntry> E fromFeed(E e, CategoryRef feed) {
        e.feedId = feed.id;
        e.feedTitle = feed.name;
        e.isShowInHome = feed.isShowInHome;
        e.isVisitWebsite = feed.isVisitWebsite;
        // isUnread is an int flag, and 1 marks the entry unread.
        e.isUnread = 1;
        return e;
    }

    private static CachedFeedItem stamped(CachedFeedItem item) {
        item.timeStamp = System.currentTimeMillis();
        return item;
    }

    private static String rendered(JSONObject post, String key) {
        JSONObject field = post.optJSONObject(key);
        // WordPress sends title, content and excerpt as objects with a rendered field. A plain
        // string under the key is accepted instead, and a missing key gives an empty string.
        return field != null ? field.optString("rendered") : post.optString(key);
    }

    private static String excerptOf(String html) {
        String text = Jsoup.parse(html).text();
        // Tags are stripped with Jsoup and the text is cut at 200 characters plus an ellipsis. For
        // example, 250 characters of text become its first 200 followed by "…", while 200 or fewer
        // are kept whole.
        return text.length() <= 200 ? text : text.substring(0, 200) + "…";
    }
}
