package com.garlarex.app.ads.dao.app;

/** Type of AppDatabase.getCacheDao(), a getter no table or caller uses. */
public interface CacheDao {
}
