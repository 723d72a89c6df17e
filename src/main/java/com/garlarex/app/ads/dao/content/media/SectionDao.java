package com.garlarex.app.ads.dao.content.media;

/** Type of AppDatabase.getSectionDao(), a getter no table or caller uses. */
public interface SectionDao {
}
