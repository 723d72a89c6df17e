package com.garlarex.app.ads.dao;

/** Type of AppDatabase.getSubscriptionDao(), a getter no table or caller uses. */
public interface SubscriptionDao {
}
