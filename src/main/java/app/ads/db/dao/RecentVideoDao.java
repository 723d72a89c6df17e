/*
 * Ties the generic PostRowDao to the video_post_recent table, with SavedPostEntity as its row
 * type, so that recent video rows are read into that type.
 */
package app.ads.db.dao;

import androidx.room.RoomDatabase;

import app.ads.model.post.SavedPostEntity;
import com.garlarex.app.db.post.PostRowDao;

/** DAO of video_post_recent (recently watched videos, newest first). */
public class RecentVideoDao extends PostRowDao<SavedPostEntity> {
    public RecentVideoDao(RoomDatabase database) {
        super(database, "video_post_recent", null);
    }

    @Override
    protected SavedPostEntity newRow() {
        return new SavedPostEntity();
    }
}
