package com.garlarex.app.ads.dao.ui;

/** Type of AppDatabase.getThemeDao(), a getter no table or caller uses. */
public interface ThemeDao {
}
