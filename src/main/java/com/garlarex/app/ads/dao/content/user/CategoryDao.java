package com.garlarex.app.ads.dao.content.user;

/** Type of AppDatabase.getCategoryDao(): the category table's DAO (CategoryDaoImpl). */
public interface CategoryDao {
}
