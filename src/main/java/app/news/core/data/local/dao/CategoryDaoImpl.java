/*
 * Maps FeedCategory objects to rows of the category table through the shared RowDao. The
 * constructor names the columns written, values() fills them, and read() rebuilds a row, id
 * included, from a cursor.
 */
package app.news.core.data.local.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.garlarex.app.ads.dao.content.user.CategoryDao;
import com.garlarex.app.data.model.feed.FeedCategory;
import com.garlarex.app.db.RowDao;

import java.util.List;

/** DAO of category. */
public class CategoryDaoImpl extends RowDao<FeedCategory> implements CategoryDao {
    public final RoomDatabase roomDatabase;

    public CategoryDaoImpl(RoomDatabase database) {
        // The column names line up by position with the array built in values(), so the two must
        // change together.
        super(database, "category", "name", "position");
        roomDatabase = database;
    }

    @Override
    protected Object[] values(FeedCategory row) {
        return new Object[]{row.name, row.position};
    }

    @Override
    protected long id(FeedCategory row) {
        return row.id;
    }

    @Override
    protected FeedCategory read(Cursor c) {
        FeedCategory row = new FeedCategory();
        row.id = integer(c, "id");
        row.name = text(c, "name");
        row.position = integer(c, "position");
        return row;
    }

    public List<FeedCategory> getAll() {
        // Rows are sorted by position first, and id breaks ties between equal positions so the
        // order stays fixed.
        return query("SELECT * FROM category ORDER BY position, id");
    }
}
