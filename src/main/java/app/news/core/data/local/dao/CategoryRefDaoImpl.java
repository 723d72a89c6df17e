/*
 * Maps CategoryRef objects to rows of the feed table through RowDao. The constructor lists the
 * written columns, values() supplies them in the same order, read() rebuilds a row including its
 * id, and getWhere layers filtered reads over the generic query.
 */
package app.news.core.data.local.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.garlarex.app.ads.dao.FeedDao;
import com.garlarex.app.ads.models.feeds.CategoryRef;
import com.garlarex.app.db.RowDao;

import java.util.ArrayList;

/** DAO of feed: the feed sources of each category. */
public class CategoryRefDaoImpl extends RowDao<CategoryRef> implements FeedDao {
    public CategoryRefDaoImpl(RoomDatabase database) {
        // Each name lines up by position with the array in values(), so a new column goes at the
        // same place in both. id is not in this list; read() takes it from the cursor and id()
        // reports it.
        super(database, "feed", "category_id", "name", "url", "web", "googleBlogId", "orderBy", "isFetch", "isNotify",
                "isJson", "isSearch", "isShowInHome", "isVisitWebsite");
    }

    @Override
    protected Object[] values(CategoryRef r) {
        return new Object[]{r.categoryId, r.name, r.url, r.web, r.googleBlogId, r.orderBy, r.isFetch, r.isNotify,
                r.isJson, r.isSearch, r.isShowInHome, r.isVisitWebsite};
    }

    @Override
    protected long id(CategoryRef row) {
        return row.id;
    }

    @Override
    protected CategoryRef read(Cursor c) {
        CategoryRef r = new CategoryRef();
        r.id = integer(c, "id");
        r.categoryId = integer(c, "category_id");
        r.name = text(c, "name");
        r.url = text(c, "url");
        r.web = text(c, "web");
        r.googleBlogId = text(c, "googleBlogId");
        r.orderBy = text(c, "orderBy");
        r.isFetch = integer(c, "isFetch");
        r.isNotify = integer(c, "isNotify");
        r.isJson = integer(c, "isJson");
        r.isSearch = integer(c, "isSearch");
        r.isShowInHome = integer(c, "isShowInHome");
        r.isVisitWebsite = integer(c, "isVisitWebsite");
        return r;
    }

    /** The feeds matching where (an SQL condition over feed's columns), in insertion order. */
    public ArrayList<CategoryRef> getWhere(String where, Object... args) {
        // where is inserted into the SQL text as given, and args fill its ? placeholders. For
        // example, getWhere("category_id = ?", 3) returns the feeds of category 3 in id order,
        // copied into a new ArrayList.
        return new ArrayList<>(query("SELECT * FROM feed WHERE " + where + " ORDER BY id", args));
    }
}
