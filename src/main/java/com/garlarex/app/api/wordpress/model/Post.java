/*
 * Gson maps each field from the JSON key in its SerializedName, so Java names can change freely
 * but the key strings must match the API's output.
 */
package com.garlarex.app.api.wordpress.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One post of the WordPress REST API, with the _fields the app asks for.
 */
public class Post {

    @SerializedName("id")
    public int id;
    @SerializedName("date")
    public String date;
    @SerializedName("link")
    public String link;
    @SerializedName("title")
    public Title title;
    @SerializedName("content")
    public Content content;
    @SerializedName("format")
    public String format;
    /**
     * Stays null when the response lacks the key, for instance when _fields leaves it out, so
     * check before iterating.
     */
    @SerializedName("categories")
    public List<Integer> categories = null;
    @SerializedName("tags")
    public List<Integer> tags = null;
    @SerializedName("jetpack_featured_media_url")
    public String featuredMediaUrl;

    public static class Title {
        @SerializedName("rendered")
        public String rendered;
    }

    public static class Content {
        @SerializedName("rendered")
        public String rendered;
    }
}
