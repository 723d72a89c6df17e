/*
 * A DAO over the video_post table built on the shared PostRowDao base. The constructor names the
 * table and its module column, and the overrides let the base create PostEntity rows and read or
 * set each row's module id. getPosts and findRelated both return getFirst(limit) unchanged.
 */
package com.reader.app.data.local.db.video;

import androidx.room.RoomDatabase;

import com.garlarex.app.db.post.PostRowDao;
import com.reader.app.data.model.wordpress.video.PostEntity;

import java.util.List;

/** DAO of video_post, keyed by post and module. */
public class WpPostRowDao extends PostRowDao<PostEntity> {
    public WpPostRowDao(RoomDatabase database) {
        super(database, "video_post", "video_module_id");
    }

    @Override
    protected PostEntity newRow() {
        return new PostEntity();
    }

    @Override
    protected int moduleId(PostEntity row) {
        return row.moduleId;
    }

    @Override
    protected void setModuleId(PostEntity row, int moduleId) {
        row.moduleId = moduleId;
    }

    public List<PostEntity> getPosts(int limit) {
        return getFirst(limit);
    }

    public List<PostEntity> findRelated(int limit) {
        return getFirst(limit);
    }
}
