package com.garlarex.app.ads.dao.content.post;

/** Type of AppDatabase.getReadHistoryDao(), a getter no table or caller uses. */
public interface ReadHistoryDao {
}
