/*
 * Ties the generic PostRowDao to the video_post_saved table, with FavoritePost as its row type,
 * for rows read from that table.
 */
package app.ads.db.dao;

import androidx.room.RoomDatabase;

import app.ads.model.post.FavoritePost;
import com.garlarex.app.db.post.PostRowDao;

/** DAO of video_post_saved (favourite videos). */
public class SavedVideoDao extends PostRowDao<FavoritePost> {
    public SavedVideoDao(RoomDatabase database) {
        super(database, "video_post_saved", null);
    }

    @Override
    protected FavoritePost newRow() {
        return new FavoritePost();
    }
}
