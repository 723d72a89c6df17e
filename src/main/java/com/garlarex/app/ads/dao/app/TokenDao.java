package com.garlarex.app.ads.dao.app;

/** Type of AppDatabase.getTokenDao(), a getter no table or caller uses. */
public interface TokenDao {
}
