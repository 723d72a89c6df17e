/*
 * The concrete mub_post DAO: it passes the database to MubPostDao and supplies the MubPost
 * instances the base fills when reading rows.
 */
package news.reader.core.data.local.dao.mub;

import androidx.room.RoomDatabase;

import com.main.app.data.local.entity.posts.MubPost;
import app.news.core.data.local.db.dao.MubPostDao;

/** The mub_post DAO as Room would generate it. */
public class MubPostDao_Impl extends MubPostDao {
    public MubPostDao_Impl(RoomDatabase database) {
        super(database);
    }

    @Override
    protected MubPost newRow() {
        return new MubPost();
    }
}
