package com.garlarex.app.ads.dao.content;

/** Type of AppDatabase.getAuthorDao(), a getter no table or caller uses. */
public interface AuthorDao {
}
