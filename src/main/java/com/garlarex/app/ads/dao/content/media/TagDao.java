package com.garlarex.app.ads.dao.content.media;

/** Type of AppDatabase.getTagDao(), a getter no table or caller uses. */
public interface TagDao {
}
