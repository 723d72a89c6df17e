package com.garlarex.app.ads.models.feeds;

/** A row of feed: one RSS or JSON feed source of a category; the flags are 1 or 0. */
public class CategoryRef {
    public int id;
    public int categoryId;
    public String name;
    public String url;
    public String web;
    public String googleBlogId;
    public String orderBy;
    public int isFetch;
    public int isNotify;
    public int isJson;
    public int isSearch;
    public int isShowInHome;
    public int isVisitWebsite;
}
