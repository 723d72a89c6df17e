package com.garlarex.app.data.model.feed;

/** A row of category: a group of feeds shown as one Home tab. */
public class FeedCategory {
    public int id;
    public String name;
    public int position;
}
