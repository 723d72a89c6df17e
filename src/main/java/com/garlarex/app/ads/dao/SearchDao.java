package com.garlarex.app.ads.dao;

/** Type of AppDatabase.getSearchDao(), a getter no table or caller uses. */
public interface SearchDao {
}
