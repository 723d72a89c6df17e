package com.garlarex.app.ads.dao.content.media;

/** Type of AppDatabase.getChannelDao(), a getter no table or caller uses. */
public interface ChannelDao {
}
