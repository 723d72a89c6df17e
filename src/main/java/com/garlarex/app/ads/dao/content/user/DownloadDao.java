package com.garlarex.app.ads.dao.content.user;

/** Type of AppDatabase.getDownloadDao(), a getter no table or caller uses. */
public interface DownloadDao {
}
