/*
 * Keeps search-result video rows in video_post_search through the generic PostRowDao, adding a
 * delete-all statement and two readers over the first rows.
 */
package com.garlarex.app.ads.dao.content.media;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.ads.model.post.SearchVideoEntity;
import com.garlarex.app.db.post.PostRowDao;

import java.util.List;

/** DAO of video_post_search (search results); deleteStatement clears the table. */
public class VideoDao extends PostRowDao<SearchVideoEntity> {
    /**
     * Field initializers run after super() returns, so this aliases the adapter the parent has
     * already set up.
     */
    public final EntityInsertionAdapter<SearchVideoEntity> searchVideoInsertionAdapter = insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public VideoDao(RoomDatabase database) {
        // The null matches the second argument createTableSql gets for video_post_search in
        // AppDatabase_Impl.
        super(database, "video_post_search", null);
        deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM video_post_search";
            }
        };
    }

    @Override
    protected SearchVideoEntity newRow() {
        return new SearchVideoEntity();
    }

    public List<SearchVideoEntity> getSearchVideos(int limit) {
        return getFirst(limit);
    }

    /**
     * Makes the same call as getSearchVideos, so both return the same rows for the same limit.
     */
    public List<SearchVideoEntity> findRelated(int limit) {
        return getFirst(limit);
    }
}
