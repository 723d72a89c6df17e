package com.garlarex.app.ads.dao;

/** Type of AppDatabase.getFeedDao(): the feed table's DAO (CategoryRefDaoImpl). */
public interface FeedDao {
}
