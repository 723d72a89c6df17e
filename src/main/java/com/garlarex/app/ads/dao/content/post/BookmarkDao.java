package com.garlarex.app.ads.dao.content.post;

/** Type of AppDatabase.getBookmarkDao(), a getter no table or caller uses. */
public interface BookmarkDao {
}
