package app.news.core.html;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Reads a WordPress post's rendered content. A post of the video modules carries its stream data
 * as JSON in an element with id (or class) "x_stream_data", e.g.
 * {@code <script type="application/json" id="x_stream_data">{...}</script>}.
 */
public final class HtmlUtils {
    private static final String STREAM_DATA = "#x_stream_data, .x_stream_data";

    private HtmlUtils() {
    }

    /** The content's HTML without the stream data and scripts; its images stay. */
    public static String cleanContent(String html) {
        if (html == null) {
            return "";
        }
        Document doc = Jsoup.parseBodyFragment(html);
        doc.select(STREAM_DATA).remove();
        doc.select("script").remove();
        return doc.body().html();
    }

    /** The stream data JSON, or "" when the content has none. */
    public static String extractStreamJson(String html) {
        if (html == null) {
            return "";
        }
        Element element = Jsoup.parseBodyFragment(html).selectFirst(STREAM_DATA);
        if (element == null) {
            return "";
        }
        String json = element.data();
        return (json.isEmpty() ? element.text() : json).trim();
    }

    /** The address of the first image, or "". */
    public static String findFirstImage(String html) {
        if (html == null) {
            return "";
        }
        Element img = Jsoup.parseBodyFragment(html).selectFirst("img[src]");
        return img == null ? "" : img.attr("src");
    }
}
