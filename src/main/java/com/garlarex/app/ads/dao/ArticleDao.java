package com.garlarex.app.ads.dao;

/** Type of AppDatabase.getArticleDao(), a getter no table or caller uses. */
public interface ArticleDao {
}
