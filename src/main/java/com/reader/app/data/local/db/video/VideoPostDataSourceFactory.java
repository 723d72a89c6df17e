package com.reader.app.data.local.db.video;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.reader.app.data.model.wordpress.video.PostEntity;

/** Paged video_post rows of a query; a new source is made whenever video_post or video_module changes. */
public class VideoPostDataSourceFactory extends DataSource.Factory<Integer, PostEntity> {
    private final WpPostRowDao dao;
    private final RoomSQLiteQuery query;

    public VideoPostDataSourceFactory(WpPostRowDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, PostEntity> create() {
        return dao.dataSource(query, "video_post", "video_module");
    }
}
