/*
 * Reads and writes the entries table through the RowDao helpers. COLUMNS and entryValues give the
 * insert columns and their values in matching order, and read maps a cursor row back into a
 * FeedEntry. The id lists and the title search append LIST_ORDER: one row per url, newest first,
 * with id breaking ties. Writes by url or id go through executeIn with the list.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.data.model.FeedEntry;
import com.garlarex.app.db.RowDao;

import java.util.ArrayList;
import java.util.List;

/** DAO of entries: the posts of every feed. */
public class EntryDaoImpl extends RowDao<FeedEntry> {
    /**
     * The position of each name must match its value in entryValues. id is not listed, so it is
     * never written from the object, yet read still reads it back.
     */
    public static final String[] COLUMNS = {"feed_id", "postId", "title", "author", "date", "dateMillis", "url", "thumbUrl",
            "content", "excerpt", "isUnread", "isBookmarked", "feedTitle", "isShowInHome", "isVisitWebsite"};
    /** The grouping and order of the entry lists, so that a pager index is a list position. */
    private static final String LIST_ORDER = " GROUP BY url ORDER BY dateMillis DESC, id";

    public EntryDaoImpl(RoomDatabase database) {
        super(database, "entries", COLUMNS);
    }

    @Override
    protected Object[] values(FeedEntry e) {
        return entryValues(e);
    }

    /**
     * This order is the COLUMNS order one for one. A new field has to go into both arrays at the
     * same position.
     */
    public static Object[] entryValues(FeedEntry e) {
        return new Object[]{e.feedId, e.postId, e.title, e.author, e.date, e.dateMillis, e.url, e.thumbUrl, e.content,
                e.excerpt, e.isUnread, e.isBookmarked, e.feedTitle, e.isShowInHome, e.isVisitWebsite};
    }

    @Override
    protected long id(FeedEntry row) {
        return row.id;
    }

    @Override
    protected FeedEntry read(Cursor c) {
        return read(c, new FeedEntry());
    }

    /**
     * Generic so that a subclass of FeedEntry is filled in place and returned as its own type.
     * Each column is looked up by name.
     */
    public static <E extends FeedEntry> E read(Cursor c, E e) {
        e.id = integer(c, "id");
        e.feedId = integer(c, "feed_id");
        e.postId = integer(c, "postId");
        e.title = text(c, "title");
        e.author = text(c, "author");
        e.date = text(c, "date");
        e.dateMillis = longValue(c, "dateMillis");
        e.url = text(c, "url");
        e.thumbUrl = text(c, "thumbUrl");
        e.content = text(c, "content");
        e.excerpt = text(c, "excerpt");
        e.isUnread = integer(c, "isUnread");
        e.isBookmarked = integer(c, "isBookmarked");
        e.feedTitle = text(c, "feedTitle");
        e.isShowInHome = integer(c, "isShowInHome");
        e.isVisitWebsite = integer(c, "isVisitWebsite");
        return e;
    }

    /**
     * The where text is pasted in and args bind to its ? marks. The GROUP BY in LIST_ORDER means
     * two entries sharing a url yield one id.
     */
    private int[] ids(String where, Object... args) {
        return ints("SELECT id FROM entries WHERE " + where + LIST_ORDER, args).stream().mapToInt(i -> i).toArray();
    }

    public int[] getBookmarkedEntryIds() {
        return ids("isBookmarked = 1");
    }

    public int[] getEntryIdsByCategory(int categoryId) {
        // A category with no feeds, or feeds with no entries, gives an empty array.
        return ids("feed_id IN (SELECT id FROM feed WHERE category_id = ?)", categoryId);
    }

    public int[] getHomeEntryIds() {
        return ids("isShowInHome = 1");
    }

    /** The entries with the given ids, newest first; the ids are asked for 500 at a time, as executeIn does. */
    public List<FeedEntry> getEntriesByIds(List<Long> ids) {
        List<FeedEntry> entries = new ArrayList<>();
        for (int from = 0; from < ids.size(); from += 500) {
            List<Long> part = ids.subList(from, Math.min(ids.size(), from + 500));
            // A part of 3 ids builds "IN (?,?,?)". Because the loop runs only while from < size, a
            // part is never empty and repeat never gets -1. An empty ids list runs no query and
            // returns an empty list.
            entries.addAll(query("SELECT * FROM entries WHERE id IN (?" + ",?".repeat(part.size() - 1) + ")", part.toArray()));
        }
        // The IN query has no ORDER BY, and the parts are appended in turn, so newest-first comes
        // only from this sort. The sort is stable, so equal dateMillis keep the order they were
        // fetched in.
        entries.sort((a, b) -> Long.compare(b.dateMillis, a.dateMillis));
        return entries;
    }

    public Long getIdByUrl(String url) {
        return number("SELECT id FROM entries WHERE url = ? LIMIT 1", url);
    }

    public List<FeedEntry> findByQuery(String query) {
        // The bound text sits between % signs, so "cat" matches "Concatenate". SQLite LIKE ignores
        // ASCII case, and a % or _ inside the text acts as a wildcard.
        return query("SELECT * FROM entries WHERE title LIKE '%' || ? || '%'" + LIST_ORDER, query);
    }

    public FeedEntry getById(int id) {
        return first("SELECT * FROM entries WHERE id = ?", id);
    }

    public FeedEntry findByUrl(int feedId, String url) {
        return first("SELECT * FROM entries WHERE feed_id = ? AND url = ? LIMIT 1", feedId, url);
    }

    public FeedEntry findByUrl(String url) {
        return first("SELECT * FROM entries WHERE url = ? LIMIT 1", url);
    }

    public int countByUrl(int feedId, String url) {
        // A count above 0 means this feed already holds an entry with this url.
        return (int) number("SELECT COUNT(*) FROM entries WHERE feed_id = ? AND url = ?", feedId, url);
    }

    public int countByTitleAndDate(int feedId, String title, String date) {
        return (int) number("SELECT COUNT(*) FROM entries WHERE feed_id = ? AND title = ? AND date = ?",
                feedId, title, date);
    }

    /** Ids in the order they are kept when storage is trimmed: bookmarked first, then newest first. */
    public List<Integer> getIdsToKeepFirst() {
        // A bookmarked entry from last year comes before an unbookmarked one from today. Trimming
        // that keeps a prefix of this list therefore drops unbookmarked old entries first.
        return ints("SELECT id FROM entries ORDER BY isBookmarked DESC, dateMillis DESC, id DESC");
    }

    public void deleteByIds(List<Integer> ids) {
        // Unlike the updates, the statement has no value to bind, so null is passed and only the
        // ids fill the IN list.
        executeIn("DELETE FROM entries WHERE id", null, ids);
    }

    public List<String> getReadUrls() {
        return strings("SELECT url FROM entries WHERE isUnread = 0");
    }

    public List<String> getBookmarkedUrls() {
        return strings("SELECT url FROM entries WHERE isBookmarked = 1");
    }

    public void setUnread(int isUnread, List<String> urls) {
        // isUnread binds to the SET mark and the urls to the IN list, so one call marks every
        // entry sharing a url, across all feeds.
        executeIn("UPDATE entries SET isUnread = ? WHERE url", isUnread, urls);
    }

    public void setBookmarked(int isBookmarked, List<String> urls) {
        executeIn("UPDATE entries SET isBookmarked = ? WHERE url", isBookmarked, urls);
    }

    public String getUrlById(int id) {
        List<String> urls = strings("SELECT url FROM entries WHERE id = ?", id);
        // null when no entry has this id.
        return urls.isEmpty() ? null : urls.get(0);
    }
}
