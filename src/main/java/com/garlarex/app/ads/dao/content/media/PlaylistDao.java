package com.garlarex.app.ads.dao.content.media;

/** Type of AppDatabase.getPlaylistDao(), a getter no table or caller uses. */
public interface PlaylistDao {
}
