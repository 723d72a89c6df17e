package com.garlarex.app.ads.dao.content.post;

/** Type of AppDatabase.getFavoriteDao(), a getter no table or caller uses. */
public interface FavoriteDao {
}
