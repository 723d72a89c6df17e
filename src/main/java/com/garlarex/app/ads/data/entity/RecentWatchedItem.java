package com.garlarex.app.ads.data.entity;

/** A row of recent_watched: one viewing of a stat item, stamped with the time it was recorded. */
public class RecentWatchedItem {
    public int id;
    public int statId;
    public int statType;
    public long duration;
    public long timestamp;
}
