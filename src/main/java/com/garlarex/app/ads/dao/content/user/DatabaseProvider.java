package com.garlarex.app.ads.dao.content.user;

/** Type of AppDatabase.getDatabaseProvider(), a getter no table or caller uses. */
public interface DatabaseProvider {
}
