/*
 * Parses an RSS 2.0 document with Jsoup's XML parser and maps each item element to a FeedEntry
 * seeded by JsonFeedParser.fromFeed. Missing elements read as empty strings. The link falls back
 * to the guid, and the content falls back to the description. The thumbnail comes from a media or
 * enclosure url before the first image in the content.
 */
package com.reader.base.parser;

import android.content.Context;

import app.data.model.FeedEntry;
import app.news.core.html.HtmlUtils;
import com.garlarex.app.ads.models.feeds.CategoryRef;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/** Turns an RSS 2.0 feed into entries of the given feed. */
public class RssFeedParser {
    /** A WordPress guid such as "https://site/?p=123" names the post id. */
    private static final Pattern POST_ID = Pattern.compile("[?&]p=(\\d{1,9})\\b");

    public List<FeedEntry> parseRssStream(Context context, CategoryRef feed, InputStream in) throws IOException {
        // Decodes the stream as UTF-8 with an empty base URI. The XML parser keeps namespaced tags
        // such as dc:creator, which the selectors below match with the ns|tag syntax.
        return parseRssDocument(context, feed, Jsoup.parse(in, "UTF-8", "", Parser.xmlParser()));
    }

    public List<FeedEntry> parseRssDocument(Context context, CategoryRef feed, Document doc) {
        List<FeedEntry> entries = new ArrayList<>();
        for (Element item : doc.select("item")) {
            FeedEntry e = JsonFeedParser.fromFeed(new FeedEntry(), feed);
            e.title = text(item, "title");
            String guid = text(item, "guid");
            e.url = text(item, "link");
            if (e.url.isEmpty()) {
                e.url = guid;
            }
            Matcher postId = POST_ID.matcher(guid);
            e.postId = postId.find() ? Integer.parseInt(postId.group(1)) : 0;
            e.date = text(item, "pubDate");
            e.dateMillis = millis(e.date);
            e.author = text(item, "dc|creator");
            e.excerpt = text(item, "description");
            e.content = text(item, "content|encoded");
            if (e.content.isEmpty()) {
                e.content = e.excerpt;
            }
            // Jsoup returns the first element in document order that matches any of the three
            // selectors, not the first selector that matches.
            Element media = item.selectFirst("media|content[url], media|thumbnail[url], enclosure[url]");
            e.thumbUrl = media != null ? media.attr("url") : HtmlUtils.findFirstImage(e.content);
            entries.add(e);
        }
        return entries;
    }

    private static String text(Element item, String query) {
        Element child = item.selectFirst(query);
        return child == null ? "" : child.wholeText().trim();
    }

    /** Milliseconds of an RFC 822 date such as "Sat, 01 Jun 2024 12:00:00 +0000", or 0. */
    private static long millis(String date) {
        try {
            // A new formatter is made on each call, with Locale.US so English day and month names
            // parse on any device locale. An empty or non-matching date gives 0.
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
