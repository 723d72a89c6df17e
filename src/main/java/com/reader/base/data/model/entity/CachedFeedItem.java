package com.reader.base.data.model.entity;

import app.data.model.FeedEntry;

/** A row of entry_search: a feed search result, stamped with the time it was saved. */
public class CachedFeedItem extends FeedEntry {
    public long timeStamp;
}
