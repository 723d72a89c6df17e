/*
 * Binds the shared post-row DAO to the video_post_related table, with null as the third argument
 * where MubPostDao passes its module-id column, and supplies fresh RelatedVideoEntity rows for it
 * to fill.
 */
package app.news.base.data.local.room.dao;

import androidx.room.RoomDatabase;

import com.garlarex.app.model.related.RelatedVideoEntity;
import com.garlarex.app.db.post.PostRowDao;

/** DAO of video_post_related. */
public class RelatedVideoDaoImpl extends PostRowDao<RelatedVideoEntity> {
    public RelatedVideoDaoImpl(RoomDatabase database) {
        super(database, "video_post_related", null);
    }

    @Override
    protected RelatedVideoEntity newRow() {
        return new RelatedVideoEntity();
    }
}
