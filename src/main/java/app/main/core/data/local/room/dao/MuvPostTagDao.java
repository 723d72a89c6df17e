package app.main.core.data.local.room.dao;

import androidx.room.RoomDatabase;

import com.garlarex.app.db.post.PostRowDao;
import app.main.core.data.model.post.muv.MuvPostTag;

import java.util.List;

/** DAO of muv_post_search. */
public class MuvPostTagDao extends PostRowDao<MuvPostTag> {
    public MuvPostTagDao(RoomDatabase database) {
        super(database, "muv_post_search", null);
    }

    @Override
    protected MuvPostTag newRow() {
        return new MuvPostTag();
    }

    /** The first rows in list order, e.g. to seed the related list. */
    public List<MuvPostTag> findPage(int limit) {
        return getFirst(limit);
    }
}
