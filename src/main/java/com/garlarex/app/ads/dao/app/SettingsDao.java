package com.garlarex.app.ads.dao.app;

/** Type of AppDatabase.getSettingsDao(), a getter no table or caller uses. */
public interface SettingsDao {
}
