package com.garlarex.app.ads.dao.app;

/** Type of AppDatabase.getMenuDao(), a getter no table or caller uses. */
public interface MenuDao {
}
