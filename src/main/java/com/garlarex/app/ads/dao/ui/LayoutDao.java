package com.garlarex.app.ads.dao.ui;

/** Type of AppDatabase.getLayoutDao(), a getter no table or caller uses. */
public interface LayoutDao {
}
