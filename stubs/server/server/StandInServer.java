// Stand-in for the servers the app talks to: the WordPress REST sites (video, mub, muv, the main
// site and the JSON feed sites), RSS feeds, Blogger post search, the YouTube Data API v3, post
// pages and IMDb title pages. One JDK HttpServer on 127.0.0.1 at a port chosen at start; every
// answer is computed from the request and the files in stubs/server/data.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class StandInServer {
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String HTML = "text/html; charset=UTF-8";
    private static final String RSS = "application/rss+xml; charset=UTF-8";

    private final Path dataDir;
    private final Map<String, Map<String, Object>> sites = new TreeMap<>();
    private Map<String, Object> youtube;
    private Map<String, Object> titles;
    private Map<String, Object> feeds;
    private HttpServer http;
    private ExecutorService pool;
    private String base;

    private record Reply(int code, String type, String body) {
    }

    public StandInServer() {
        this(dataDir());
    }

    public StandInServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Binds 127.0.0.1 at a free port, loads the data with links on that port, and serves. */
    public synchronized void start() throws IOException {
        if (http != null) return;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        sites.putAll(loadSites(dataDir, base));
        youtube = obj(load(dataDir, "youtube.json", base));
        titles = obj(load(dataDir, "titles.json", base));
        feeds = obj(load(dataDir, "feeds.json", base));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    /** {@code http://127.0.0.1:PORT/}, or null before start(). */
    public String baseUrl() {
        return base;
    }

    // ------------------------------------------------------------------ settings for the app

    /** Remote-config values that point the app at a server with this base URL. */
    public static Map<String, String> remoteConfig(String baseUrl) {
        Path d = dataDir();
        Map<String, String> m = new LinkedHashMap<>();
        m.put("module_video_json", json(videoModule(d, baseUrl)));
        m.put("module_mub_json", json(wpModule(d, "mub", baseUrl, true)));
        m.put("module_muv_json", json(wpModule(d, "muv", baseUrl, false)));
        m.put("imdb_url", baseUrl + "imdb/title/%s/");
        m.put("youtube_api_base_url", baseUrl + "youtube/v3/");
        m.put("api_android_developer_key", "stand-in-key");
        for (String k : List.of("api_wp_per_page", "api_wp_related_per_page", "api_wp_mub_per_page", "api_wp_muv_per_page")) {
            m.put(k, "5");
        }
        return m;
    }

    /** Default SharedPreferences values the API clients read their base URLs from. */
    public static Map<String, String> preferences(String baseUrl) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("wp_video_api_base_url", baseUrl + "video/");
        m.put("wp_mub_api_base_url", baseUrl + "mub/");
        m.put("wp_muv_api_base_url", baseUrl + "muv/");
        m.put("wp_api_base_url", baseUrl + "wp/");
        m.put("youtube_api_base_url", baseUrl + "youtube/v3/");
        return m;
    }

    /** The module_feeds JSON (for AppConfig.importModuleFeeds) with every feed on this server. */
    public static String feedImportJson(String baseUrl) {
        List<Object> groups = new ArrayList<>();
        for (Object g : arr(obj(load(dataDir(), "feeds.json", baseUrl)).get("category_feeds"))) {
            List<Object> list = new ArrayList<>();
            for (Object o : arr(obj(g).get("feeds"))) {
                Map<String, Object> f = obj(o), out = new LinkedHashMap<>();
                String site = baseUrl + f.get("site") + "/";
                out.put("name", f.get("name"));
                out.put("url", site + (Boolean.TRUE.equals(f.get("is_json")) ? "wp-json/wp/v2/posts?_embed" : "feed"));
                out.put("web", site);
                for (String k : List.of("google_blog_id", "order_by", "is_fetch", "is_notify", "is_json", "is_search",
                        "is_show_in_home", "is_visit_website")) {
                    out.put(k, f.get(k));
                }
                list.add(out);
            }
            groups.add(map("category", obj(g).get("category"), "feeds", list));
        }
        return json(map("defaults", List.of(map("category_feeds", groups))));
    }

    private static Map<String, Object> wpModule(Path d, String name, String baseUrl, boolean linear) {
        Map<String, Object> mod = obj(obj(load(d, "sites/" + name + ".json", baseUrl)).get("module"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", baseUrl + name + "/");
        for (String k : List.of("include", "exclude", "related_order_by", "search_order_by")) m.put(k, mod.get(k));
        List<Object> cats = new ArrayList<>();
        for (Object o : arr(mod.get("tabs"))) {
            Map<String, Object> c = map("is_enabled", true, "cat_id", obj(o).get("cat_id"), "title", obj(o).get("title"),
                    "order_by", obj(o).get("order_by"), "order", (long) cats.size());
            if (linear) c.put("is_linear", false);
            cats.add(c);
        }
        m.put("categories", cats);
        return m;
    }

    private static Map<String, Object> videoModule(Path d, String baseUrl) {
        Map<String, Object> wp = wpModule(d, "video", baseUrl, false), yt = obj(load(d, "youtube.json", baseUrl));
        List<Object> kinds = new ArrayList<>();
        int tabs = arr(wp.get("categories")).size();
        for (String k : List.of("channels", "playlists")) {
            for (Object o : arr(yt.get(k))) {
                kinds.add(map("is_enabled", true, "kind_id", obj(o).get("id"), "title", obj(o).get("title"),
                        "order", (long) (tabs + kinds.size())));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : List.of("include", "exclude", "related_order_by", "search_order_by")) m.put(k, wp.remove(k));
        wp.put("exclude", m.get("exclude"));
        wp.put("include", m.get("include"));
        m.put("module", map("video_wordpress", wp, "video_youtube", map("kinds", kinds)));
        return m;
    }

    // ------------------------------------------------------------------ routing

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring(1);
        Reply r;
        try {
            r = "GET".equals(ex.getRequestMethod())
                    ? route(path, query(ex.getRequestURI().getRawQuery()))
                    : new Reply(405, HTML, "<h1>Method not allowed</h1>");
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            r = path.startsWith("youtube/") ? ytError(400, "invalidParameter", String.valueOf(e.getMessage()))
                    : wpError(400, "rest_invalid_param", "Invalid parameter(s): " + e.getMessage());
        } catch (RuntimeException e) {
            r = new Reply(500, HTML, "<h1>Internal error</h1><pre>" + esc(String.valueOf(e)) + "</pre>");
        }
        byte[] body = r.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Reply route(String p, Map<String, String> q) {
        if (p.startsWith("youtube/v3/")) return youtube(p.substring(11), q);
        if (p.startsWith("blogger/v3/blogs/")) return blogger(p.substring(17).split("/"), q);
        if (p.startsWith("imdb/title/")) return imdb(p.substring(11).replace("/", ""));
        if (p.startsWith("embed/")) return embed(p.substring(6).replace("/", ""));
        String prefix = null;
        for (String s : sites.keySet()) {
            if ((p.equals(s) || p.startsWith(s + "/")) && (prefix == null || s.length() > prefix.length())) prefix = s;
        }
        if (prefix == null) return new Reply(404, HTML, "<h1>Not found</h1>");
        Map<String, Object> site = sites.get(prefix);
        String rest = p.substring(prefix.length());
        if (rest.equals("/wp-json/wp/v2/posts")) return wpList(prefix, site, q);
        if (rest.startsWith("/wp-json/wp/v2/posts/")) {
            // A post id that is not all digits throws a NumberFormatException here, which handle
            // turns into a 400 rest_invalid_param in this stub, unlike WordPress, whose posts/{id}
            // route only matches digits and answers 404 rest_no_route.
            Map<String, Object> post = find(site, "id", Long.parseLong(rest.substring(21).replace("/", "")));
            return post == null ? wpError(404, "rest_post_invalid_id", "Invalid post ID.")
                    : new Reply(200, JSON, json(fields(wpPost(prefix, post, q.containsKey("_embed")), q.get("_fields"))));
        }
        if (rest.equals("/feed") || rest.equals("/feed/")) return rss(prefix, site, q);
        if (rest.length() <= 1) return page(prefix, site, q.containsKey("p") ? find(site, "id", Long.parseLong(q.get("p"))) : null);
        return page(prefix, site, find(site, "slug", rest.replace("/", "")));
    }

    // ------------------------------------------------------------------ WordPress

    private Reply wpList(String prefix, Map<String, Object> site, Map<String, String> q) {
        long perPage = num(q.get("per_page"), 10), page = num(q.get("page"), 1);
        // A page past the last one yields an empty list with 200 here, unlike WordPress, which
        // answers 400 rest_post_invalid_page_number when the query has posts; the X-WP-Total and
        // X-WP-TotalPages headers that WordPress sends with a list are never set either.
        if (perPage < 1 || perPage > 100 || page < 1) throw new IllegalArgumentException("per_page, page");
        List<Map<String, Object>> found = select(site, q);
        List<Object> out = new ArrayList<>();
        for (long i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            out.add(fields(wpPost(prefix, found.get((int) i), q.containsKey("_embed")), q.get("_fields")));
        }
        return new Reply(200, JSON, json(out));
    }

    /** Filters a site's posts as WP_Query does for the REST parameters, then orders them. */
    private static List<Map<String, Object>> select(Map<String, Object> site, Map<String, String> q) {
        Set<Long> cats = ids(q.get("categories")), notCats = ids(q.get("categories_exclude")), tags = ids(q.get("tags"));
        Set<Long> include = ids(q.get("include")), exclude = ids(q.get("exclude"));
        String search = q.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : arr(site.get("posts"))) {
            Map<String, Object> p = obj(o);
            long id = ((Number) p.get("id")).longValue();
            if (cats != null && !any(p.get("categories"), cats)) continue;
            if (notCats != null && any(p.get("categories"), notCats)) continue;
            if (tags != null && !any(p.get("tags"), tags)) continue;
            if (include != null && !include.contains(id) || exclude != null && exclude.contains(id)) continue;
            String text = (p.get("title") + " " + p.get("content") + " " + p.getOrDefault("excerpt", "")).toLowerCase(Locale.ROOT);
            if (Arrays.stream(search.split("\\s+")).allMatch(text::contains)) out.add(p);
        }
        Comparator<Map<String, Object>> byDate = Comparator.comparing(p -> String.valueOf(p.get("date")));
        Comparator<Map<String, Object>> order = switch (q.getOrDefault("orderby", "date")) {
            case "title" -> Comparator.comparing(p -> String.valueOf(p.get("title")).toLowerCase(Locale.ROOT));
            case "id" -> Comparator.comparing(p -> ((Number) p.get("id")).longValue());
            // Without a search term, relevance falls back to date order in this stub, unlike
            // WordPress REST, which answers 400 when orderby=relevance is sent with no search.
            case "relevance" -> search.isEmpty() ? byDate : Comparator.comparing((Map<String, Object> p) ->
                    String.valueOf(p.get("title")).toLowerCase(Locale.ROOT).contains(search)).thenComparing(byDate);
            // WordPress REST rejects orderby values outside its fixed list with 400
            // rest_invalid_param, and sorts modified by the modified date; here every such value
            // sorts by date, including listed ones such as slug or include.
            default -> byDate; // date; also rand, modified and unknown values (VideoPostSyncWorker sends its site URL)
        };
        out.sort(order.reversed());
        return out;
    }

    private Map<String, Object> wpPost(String prefix, Map<String, Object> p, boolean embed) {
        Map<String, Object> m = new LinkedHashMap<>();
        long id = ((Number) p.get("id")).longValue();
        m.put("id", id);
        m.put("date", p.get("date"));
        // date_gmt is copied from date here, whereas WordPress derives it from the post date
        // through the site's timezone, so the two differ on sites not set to UTC.
        m.put("date_gmt", p.get("date"));
        m.put("guid", map("rendered", base + prefix + "/?p=" + id));
        m.put("slug", p.get("slug"));
        m.put("status", "publish");
        m.put("type", "post");
        m.put("link", link(prefix, p));
        m.put("title", map("rendered", p.get("title")));
        m.put("content", map("rendered", content(p), "protected", false));
        m.put("excerpt", map("rendered", excerpt(p), "protected", false));
        m.put("author", 1L);
        m.put("format", p.getOrDefault("format", "standard"));
        m.put("categories", p.get("categories"));
        m.put("tags", p.get("tags"));
        m.put("jetpack_featured_media_url", p.getOrDefault("featured", ""));
        if (embed) {
            Map<String, Object> e = map("author", List.of(map("id", 1L, "name", p.getOrDefault("author", "admin"))));
            if (p.get("featured") != null) e.put("wp:featuredmedia", List.of(map("source_url", p.get("featured"))));
            m.put("_embedded", e);
        }
        return m;
    }

    private String link(String prefix, Map<String, Object> p) {
        return base + prefix + "/" + p.get("slug") + "/";
    }

    /** The post HTML; a post's stream data follows it as escaped JSON in div.x_stream_data. */
    private static String content(Map<String, Object> p) {
        String c = String.valueOf(p.get("content"));
        return p.get("stream") == null ? c : c + "\n<div class=\"x_stream_data\" hidden>" + esc(json(p.get("stream"))) + "</div>\n";
    }

    private static String excerpt(Map<String, Object> p) {
        if (p.get("excerpt") != null) return "<p>" + p.get("excerpt") + "</p>\n";
        String[] w = String.valueOf(p.get("content")).replaceAll("<[^>]*>", " ").trim().split("\\s+");
        return "<p>" + String.join(" ", Arrays.copyOf(w, Math.min(w.length, 25))) + (w.length > 25 ? " [&hellip;]" : "") + "</p>\n";
    }

    private Reply page(String prefix, Map<String, Object> site, Map<String, Object> p) {
        // WordPress answers a ?p=id request with a redirect to the post's permalink; this stub
        // serves the post page itself with 200 at that address.
        if (p == null) return new Reply(404, HTML, "<!DOCTYPE html><html><head><title>Page not found</title></head>"
                + "<body class=\"error404\"><h1>Nothing here</h1></body></html>");
        long id = ((Number) p.get("id")).longValue();
        String t = String.valueOf(p.get("title"));
        return new Reply(200, HTML, "<!DOCTYPE html>\n<html lang=\"en-US\"><head><meta charset=\"UTF-8\">"
                + "<title>" + t + " &#8211; " + esc(String.valueOf(site.get("name"))) + "</title>\n"
                + "<link rel=\"canonical\" href=\"" + link(prefix, p) + "\">\n"
                + "<link rel='shortlink' href='" + base + prefix + "/?p=" + id + "'>\n</head>\n"
                + "<body class=\"post-template-default single single-post postid-" + id + " single-format-"
                + p.getOrDefault("format", "standard") + "\">\n<article id=\"post-" + id + "\"><h1 class=\"entry-title\">" + t
                + "</h1><time datetime=\"" + p.get("date") + "\">" + p.get("date") + "</time>\n<div class=\"entry-content\">"
                + content(p) + "</div></article>\n</body></html>\n");
    }

    private Reply rss(String prefix, Map<String, Object> site, Map<String, String> q) {
        List<Map<String, Object>> posts = select(site, q.containsKey("s") ? Map.of("search", q.get("s")) : Map.of());
        Map<Long, String> names = new HashMap<>();
        for (Object c : arr(site.get("categories"))) names.put(((Number) obj(c).get("id")).longValue(), String.valueOf(obj(c).get("name")));
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\""
                + " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:media=\"http://search.yahoo.com/mrss/\">\n<channel>\n<title>" + esc(String.valueOf(site.get("name")))
                + "</title>\n<link>" + base + prefix + "/</link>\n<description>" + esc(String.valueOf(site.getOrDefault("description", "")))
                + "</description>\n<language>en-US</language>\n");
        if (!posts.isEmpty()) b.append("<lastBuildDate>").append(rfc822(posts.get(0).get("date"))).append("</lastBuildDate>\n");
        for (Map<String, Object> p : posts.subList(0, Math.min(10, posts.size()))) {
            b.append("<item>\n<title>").append(esc(String.valueOf(p.get("title")))).append("</title>\n<link>").append(link(prefix, p))
                    .append("</link>\n<guid isPermaLink=\"false\">").append(base).append(prefix).append("/?p=").append(p.get("id"))
                    .append("</guid>\n<pubDate>").append(rfc822(p.get("date"))).append("</pubDate>\n<dc:creator>")
                    .append(cdata(p.getOrDefault("author", "admin"))).append("</dc:creator>\n");
            for (Object c : arr(p.get("categories"))) b.append("<category>").append(cdata(names.get(((Number) c).longValue()))).append("</category>\n");
            b.append("<description>").append(cdata(excerpt(p))).append("</description>\n<content:encoded>").append(cdata(content(p)))
                    .append("</content:encoded>\n");
            if (p.get("featured") != null) b.append("<media:content url=\"").append(esc(String.valueOf(p.get("featured")))).append("\" medium=\"image\"/>\n");
            b.append("</item>\n");
        }
        return new Reply(200, RSS, b.append("</channel>\n</rss>\n").toString());
    }

    /** Blogger API v3 posts/search for the feed source whose google_blog_id is the blog id. */
    private Reply blogger(String[] seg, Map<String, String> q) {
        // No API key is checked on Blogger requests here, while the real Blogger API v3 asks for a
        // key or OAuth token; a missing q is read as empty and matches every post, whereas the
        // real posts/search call requires q.
        if (seg.length != 3 || !seg[1].equals("posts") || !seg[2].equals("search")) return ytError(404, "notFound", "Not Found");
        String prefix = null;
        for (Object g : arr(feeds.get("category_feeds"))) {
            for (Object f : arr(obj(g).get("feeds"))) if (seg[0].equals(obj(f).get("google_blog_id"))) prefix = String.valueOf(obj(f).get("site"));
        }
        if (prefix == null || !sites.containsKey(prefix)) return ytError(404, "notFound", "Blog not found");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> p : select(sites.get(prefix), Map.of("search", q.getOrDefault("q", "")))) {
            Map<String, Object> m = map("kind", "blogger#post", "id", String.valueOf(p.get("id")), "blog", map("id", seg[0]));
            m.put("published", p.get("date") + "+00:00");
            m.put("updated", p.get("date") + "+00:00");
            m.put("url", link(prefix, p));
            m.put("selfLink", base + "blogger/v3/blogs/" + seg[0] + "/posts/" + p.get("id"));
            m.put("title", p.get("title"));
            m.put("content", content(p));
            m.put("author", map("displayName", p.getOrDefault("author", "admin")));
            if (p.get("featured") != null) m.put("images", List.of(map("url", p.get("featured"))));
            items.add(m);
        }
        Map<String, Object> r = map("kind", "blogger#postList");
        if (!items.isEmpty()) r.put("items", items);
        return new Reply(200, JSON, json(fields(r, q.get("fields"))));
    }

    // ------------------------------------------------------------------ YouTube Data API v3

    private Reply youtube(String op, Map<String, String> q) {
        // Any non-empty key is accepted in this stub; the real YouTube Data API validates the key
        // and rejects unknown ones.
        if (q.getOrDefault("key", "").isEmpty()) return ytError(403, "forbidden", "The request is missing a valid API key.");
        if (q.getOrDefault("part", "").isEmpty()) return ytError(400, "required", "Required parameter: part");
        Set<String> parts = new HashSet<>(Arrays.asList(q.get("part").split(",")));
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Object o : arr(youtube.get("videos"))) videos.add(obj(o));
        Map<String, Object> r = new LinkedHashMap<>();
        List<Object> items = new ArrayList<>();
        switch (op) {
            case "search" -> {
                // Search ignores type and every other filter except channelId and q, and returns
                // only video results, unlike the real search endpoint, which also returns channels
                // and playlists when type is not given.
                String channel = q.get("channelId"), text = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> v : videos) {
                    String s = (v.get("title") + " " + v.get("description")).toLowerCase(Locale.ROOT);
                    if ((channel == null || channel.equals(v.get("channelId"))) && Arrays.stream(text.split("\\s+")).allMatch(s::contains)) found.add(v);
                }
                Comparator<Map<String, Object>> byDate = Comparator.comparing(v -> String.valueOf(v.get("publishedAt")));
                // Order values other than date, viewCount and title, such as rating or videoCount,
                // fall into the relevance branch here instead of being applied as the real API
                // does.
                found.sort((switch (q.getOrDefault("order", "relevance")) {
                    case "date" -> byDate;
                    case "viewCount" -> Comparator.comparing((Map<String, Object> v) -> Long.parseLong(String.valueOf(v.get("viewCount"))));
                    case "title" -> Comparator.comparing((Map<String, Object> v) -> String.valueOf(v.get("title"))).reversed();
                    default -> Comparator.comparing((Map<String, Object> v) -> !text.isEmpty()
                            && String.valueOf(v.get("title")).toLowerCase(Locale.ROOT).contains(text)).thenComparing(byDate);
                }).reversed());
                r.put("kind", "youtube#searchListResponse");
                for (Map<String, Object> v : page(found, q, r)) {
                    Map<String, Object> m = map("kind", "youtube#searchResult", "id", map("kind", "youtube#video", "videoId", v.get("id")));
                    if (parts.contains("snippet")) m.put("snippet", snippet(v));
                    items.add(m);
                }
                r.put("regionCode", q.getOrDefault("regionCode", "US"));
            }
            case "playlistItems" -> {
                Map<String, Object> list = find(youtube, "playlists", q.get("playlistId"));
                if (list == null) return ytError(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Object id : arr(list.get("videos"))) found.add(find(youtube, "videos", id));
                r.put("kind", "youtube#playlistItemListResponse");
                // Positions in playlist items start from the offset in pageToken, so the second
                // page of a list with maxResults=5 numbers its first item 5, as the real API does.
                int pos = (int) decodeToken(q.get("pageToken"));
                for (Map<String, Object> v : page(found, q, r)) {
                    Map<String, Object> m = map("kind", "youtube#playlistItem", "id", list.get("id") + "." + v.get("id"));
                    if (parts.contains("snippet")) {
                        Map<String, Object> s = snippet(v);
                        s.put("playlistId", list.get("id"));
                        s.put("position", (long) pos);
                        s.put("resourceId", map("kind", "youtube#video", "videoId", v.get("id")));
                        m.put("snippet", s);
                    }
                    if (parts.contains("contentDetails")) m.put("contentDetails", map("videoId", v.get("id"), "videoPublishedAt", v.get("publishedAt")));
                    items.add(m);
                    pos++;
                }
            }
            case "videos", "channels", "playlists" -> {
                r.put("kind", "youtube#" + op.substring(0, op.length() - 1) + "ListResponse");
                // With no id parameter the split yields one empty id, which matches nothing, so
                // the reply has zero items with 200; the real API asks for a filter such as id and
                // answers an error when none is given.
                for (String id : q.getOrDefault("id", "").split(",")) {
                    Map<String, Object> v = find(youtube, op, id);
                    if (v == null) continue;
                    Map<String, Object> m = map("kind", "youtube#" + op.substring(0, op.length() - 1), "id", id);
                    if (parts.contains("snippet")) {
                        Map<String, Object> sn = op.equals("videos") ? snippet(v) : map("publishedAt", v.get("publishedAt"),
                                "title", v.get("title"), "description", v.get("description"), "thumbnails", thumbnails(id));
                        if (op.equals("playlists")) sn.put("channelId", v.get("channelId"));
                        m.put("snippet", sn);
                    }
                    if (op.equals("videos") && parts.contains("contentDetails")) m.put("contentDetails", map("duration", v.get("duration")));
                    if (op.equals("videos") && parts.contains("statistics")) {
                        m.put("statistics", map("viewCount", v.get("viewCount"), "likeCount", v.get("likeCount")));
                    }
                    items.add(m);
                }
                r.put("pageInfo", map("totalResults", (long) items.size(), "resultsPerPage", (long) items.size()));
            }
            default -> {
                return ytError(404, "notFound", "Not Found");
            }
        }
        r.put("items", items);
        return new Reply(200, JSON, json(fields(r, q.get("fields"))));
    }

    /** One page of a list, after pageToken and maxResults; puts the tokens and pageInfo into r. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> q, Map<String, Object> r) {
        long max = num(q.get("maxResults"), 5), from = decodeToken(q.get("pageToken"));
        if (max < 0 || max > 50) throw new IllegalArgumentException("maxResults");
        int end = (int) Math.min(all.size(), from + max);
        if (end < all.size()) r.put("nextPageToken", token(end));
        if (from > 0) r.put("prevPageToken", token(Math.max(0, from - max)));
        r.put("pageInfo", map("totalResults", (long) all.size(), "resultsPerPage", max));
        return all.subList((int) Math.min(from, all.size()), end);
    }

    private static String token(long offset) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(("offset:" + offset).getBytes(StandardCharsets.UTF_8));
    }

    private static long decodeToken(String t) {
        if (t == null || t.isEmpty()) return 0;
        String s = new String(Base64.getUrlDecoder().decode(t), StandardCharsets.UTF_8);
        if (!s.startsWith("offset:")) throw new IllegalArgumentException("invalidPageToken");
        return Long.parseLong(s.substring(7));
    }

    private Map<String, Object> snippet(Map<String, Object> v) {
        Map<String, Object> ch = find(youtube, "channels", v.get("channelId"));
        Map<String, Object> s = map("publishedAt", v.get("publishedAt"), "channelId", v.get("channelId"), "title", v.get("title"));
        s.put("description", v.get("description"));
        s.put("thumbnails", thumbnails(String.valueOf(v.get("id"))));
        s.put("channelTitle", ch == null ? "" : ch.get("title"));
        s.put("liveBroadcastContent", "none");
        return s;
    }

    private Map<String, Object> thumbnails(String id) {
        Map<String, Object> t = new LinkedHashMap<>();
        String[] names = {"default", "medium", "high", "standard", "maxres"};
        long[][] sizes = {{120, 90}, {320, 180}, {480, 360}, {640, 480}, {1280, 720}};
        // Every id gets all five thumbnail sizes here, while real videos often have no standard or
        // maxres entry.
        for (int i = 0; i < names.length; i++) {
            t.put(names[i], map("url", base + "img/" + id + "/" + names[i] + ".jpg", "width", sizes[i][0], "height", sizes[i][1]));
        }
        return t;
    }

    private static Reply ytError(int code, String reason, String message) {
        return new Reply(code, JSON, json(map("error", map("code", (long) code, "message", message,
                "errors", List.of(map("message", message, "domain", "global", "reason", reason))))));
    }

    private static Reply wpError(int code, String err, String message) {
        return new Reply(code, JSON, json(map("code", err, "message", message, "data", map("status", (long) code))));
    }

    // ------------------------------------------------------------------ IMDb and embeds

    private Reply imdb(String id) {
        Map<String, Object> t = obj(titles.get(id));
        if (t == null) return new Reply(404, HTML, "<!DOCTYPE html><html><head><title>404 Error - IMDb</title></head><body></body></html>");
        Map<String, Object> ld = map("@context", "https://schema.org", "@type", t.getOrDefault("type", "Movie"),
                "url", base + "imdb/title/" + id + "/");
        ld.put("name", t.get("name"));
        ld.put("image", base + "img/" + id + "/poster.jpg");
        for (String k : List.of("description", "contentRating", "genre", "datePublished", "keywords", "duration")) ld.put(k, t.get(k));
        ld.put("aggregateRating", map("@type", "AggregateRating", "ratingCount", t.get("votes"), "bestRating", 10L,
                "worstRating", 1L, "ratingValue", t.get("rating")));
        String name = esc(String.valueOf(t.get("name")));
        return new Reply(200, HTML, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name + " - IMDb</title>\n"
                + "<script type=\"application/ld+json\">" + json(ld) + "</script>\n</head>\n<body><h1>" + name
                + "</h1><div class=\"rating\">" + t.get("rating") + "/10</div></body></html>\n");
    }

    private Reply embed(String name) {
        return new Reply(200, HTML, "<!DOCTYPE html><html><body style=\"margin:0\"><video controls width=\"100%\" src=\""
                + base + "media/" + esc(name) + ".mp4\"></video></body></html>");
    }

    // ------------------------------------------------------------------ data and helpers

    /** stubs/server/data under the working directory (the project root), or above the class files. */
    private static Path dataDir() {
        Path rel = Paths.get("stubs", "server", "data");
        if (Files.isDirectory(rel)) return rel.toAbsolutePath();
        try {
            Path p = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) if (Files.isDirectory(p.resolve(rel))) return p.resolve(rel);
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("stubs/server/data not found from " + Paths.get("").toAbsolutePath());
    }

    /** Reads a data file, putting the base URL where it says {base}. */
    private static Object load(Path dir, String name, String baseUrl) {
        try {
            return parse(Files.readString(dir.resolve(name)).replace("{base}", baseUrl));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every data/sites/**.json, keyed by its path without .json (the site's path prefix). */
    private static Map<String, Map<String, Object>> loadSites(Path dir, String baseUrl) throws IOException {
        Map<String, Map<String, Object>> m = new TreeMap<>();
        Path root = dir.resolve("sites");
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                String key = root.relativize(f).toString().replace('\\', '/');
                m.put(key.substring(0, key.length() - 5), obj(load(dir, "sites/" + key, baseUrl)));
            }
        }
        return m;
    }

    private static Map<String, Object> find(Map<String, Object> site, String key, Object value) {
        if (key.equals("id") || key.equals("slug")) {
            for (Object o : arr(site.get("posts"))) if (String.valueOf(obj(o).get(key)).equals(String.valueOf(value))) return obj(o);
            return null;
        }
        for (Object o : arr(site.get(key))) if (String.valueOf(obj(o).get("id")).equals(String.valueOf(value))) return obj(o);
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static long num(String s, long dflt) {
        return s == null || s.isEmpty() ? dflt : Long.parseLong(s.trim());
    }

    /** A comma list of ids; null when absent or empty (WordPress then applies no filter). */
    private static Set<Long> ids(String s) {
        if (s == null || s.isBlank()) return null;
        Set<Long> out = new HashSet<>();
        for (String x : s.split(",")) if (!x.isBlank()) out.add(Long.parseLong(x.trim()));
        return out;
    }

    private static boolean any(Object list, Set<Long> ids) {
        for (Object o : arr(list)) if (ids.contains(((Number) o).longValue())) return true;
        return false;
    }

    private static String rfc822(Object date) {
        return LocalDateTime.parse(String.valueOf(date)).atOffset(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String cdata(Object s) {
        return "<![CDATA[" + String.valueOf(s).replace("]]>", "]]]]><![CDATA[>") + "]]>";
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> arr(Object o) {
        return o == null ? List.of() : (List<Object>) o;
    }

    // Partial responses: YouTube's "fields" ("items(id,snippet/title),nextPageToken") and
    // WordPress's "_fields" ("id,title.rendered"), which is the same with '.' for '/'.
    private static Object fields(Object v, String spec) {
        if (spec == null || spec.isBlank()) return v;
        Map<String, Object> sel = new LinkedHashMap<>();
        selectors(spec.replace('.', '/').replace(" ", ""), new int[]{0}, sel);
        return project(v, sel);
    }

    private static void selectors(String s, int[] i, Map<String, Object> m) {
        selector(s, i, m);
        while (i[0] < s.length() && s.charAt(i[0]) == ',') {
            i[0]++;
            selector(s, i, m);
        }
    }

    private static void selector(String s, int[] i, Map<String, Object> m) {
        int st = i[0];
        while (i[0] < s.length() && ",/()".indexOf(s.charAt(i[0])) < 0) i[0]++;
        String name = s.substring(st, i[0]);
        if (i[0] < s.length() && (s.charAt(i[0]) == '/' || s.charAt(i[0]) == '(')) {
            Map<String, Object> sub = m.get(name) instanceof Map ? obj(m.get(name)) : new LinkedHashMap<>();
            if (s.charAt(i[0]++) == '/') {
                selector(s, i, sub);
            } else {
                selectors(s, i, sub);
                i[0]++; // ')'
            }
            m.put(name, sub);
        } else if (!name.isEmpty()) {
            m.put(name, null);
        }
    }

    private static Object project(Object v, Map<String, Object> sel) {
        if (sel == null) return v;
        if (v instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object o : l) out.add(project(o, sel));
            return out;
        }
        if (!(v instanceof Map)) return v;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : obj(v).entrySet()) {
            if (sel.containsKey(e.getKey())) out.put(e.getKey(), project(e.getValue(), obj(sel.get(e.getKey()))));
        }
        return out;
    }

    // A small JSON reader and writer (Map, List, String, Long, Double, Boolean, null).
    static Object parse(String s) {
        int[] i = {0};
        Object v = value(s, i);
        if (skip(s, i) < s.length()) throw new IllegalArgumentException("JSON: trailing text at " + i[0]);
        return v;
    }

    private static int skip(String s, int[] i) {
        while (i[0] < s.length() && Character.isWhitespace(s.charAt(i[0]))) i[0]++;
        return i[0];
    }

    private static Object value(String s, int[] i) {
        char c = s.charAt(skip(s, i));
        if (c == '{' || c == '[') {
            i[0]++;
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            char close = c == '{' ? '}' : ']';
            if (s.charAt(skip(s, i)) == close) {
                i[0]++;
            } else {
                char sep;
                do {
                    if (close == '}') {
                        skip(s, i);
                        String k = string(s, i);
                        if (s.charAt(skip(s, i)) != ':') throw new IllegalArgumentException("JSON: ':' expected at " + i[0]);
                        i[0]++;
                        m.put(k, value(s, i));
                    } else {
                        l.add(value(s, i));
                    }
                    sep = s.charAt(skip(s, i));
                    i[0]++;
                } while (sep == ',');
                if (sep != close) throw new IllegalArgumentException("JSON: '" + close + "' expected at " + i[0]);
            }
            return close == '}' ? m : l;
        }
        if (c == '"') return string(s, i);
        for (String w : new String[]{"true", "false", "null"}) {
            if (s.startsWith(w, i[0])) {
                i[0] += w.length();
                return w.equals("null") ? null : (Object) w.equals("true");
            }
        }
        int st = i[0];
        while (i[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(i[0])) >= 0) i[0]++;
        String n = s.substring(st, i[0]);
        if (n.isEmpty()) throw new IllegalArgumentException("JSON: value expected at " + st);
        return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
    }

    private static String string(String s, int[] i) {
        if (s.charAt(i[0]++) != '"') throw new IllegalArgumentException("JSON: string expected at " + i[0]);
        StringBuilder b = new StringBuilder();
        for (char c = s.charAt(i[0]++); c != '"'; c = s.charAt(i[0]++)) {
            if (c != '\\') {
                b.append(c);
                continue;
            }
            char e = s.charAt(i[0]++);
            switch (e) {
                case 'n' -> b.append('\n');
                case 't' -> b.append('\t');
                case 'r' -> b.append('\r');
                case 'b' -> b.append('\b');
                case 'f' -> b.append('\f');
                case 'u' -> {
                    b.append((char) Integer.parseInt(s.substring(i[0], i[0] + 4), 16));
                    i[0] += 4;
                }
                default -> b.append(e);
            }
        }
        return b.toString();
    }

    static String json(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v instanceof Map<?, ?> m) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof Collection<?> l) {
            b.append('[');
            String sep = "";
            for (Object o : l) {
                b.append(sep);
                write(b, o);
                sep = ",";
            }
            b.append(']');
        } else if (v instanceof String s) {
            b.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '/' && i > 0 && s.charAt(i - 1) == '<') b.append("\\/");
                else if (c == '\n') b.append("\\n");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else {
            b.append(v);
        }
    }
}
