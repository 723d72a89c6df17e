package com.garlarex.app.ads.dao.content.user;

/** Type of AppDatabase.getUserDao(), a getter no table or caller uses. */
public interface UserDao {
}
