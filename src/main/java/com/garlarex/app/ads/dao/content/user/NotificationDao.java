package com.garlarex.app.ads.dao.content.user;

/** Type of AppDatabase.getNotificationDao(), a getter no table or caller uses. */
public interface NotificationDao {
}
