package app.news.core.data.local.db.dao;

import androidx.room.RoomDatabase;

import com.garlarex.app.db.post.PostRowDao;
import com.main.app.data.local.entity.posts.MubPost;

import java.util.List;

/** DAO of mub_post. */
public abstract class MubPostDao extends PostRowDao<MubPost> {
    public MubPostDao(RoomDatabase database) {
        super(database, "mub_post", "mub_module_id");
    }

    @Override
    protected int moduleId(MubPost row) {
        return row.moduleId;
    }

    @Override
    protected void setModuleId(MubPost row, int moduleId) {
        row.moduleId = moduleId;
    }

    /** The first rows in list order, e.g. to seed the related list. */
    public List<MubPost> getPosts(int limit) {
        return getFirst(limit);
    }
}
