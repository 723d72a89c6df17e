/*
 * Gson model of a title record: name, url, image, content rating, genres, keywords, duration,
 * description, publish date and a nested AggregateRating.
 */
package com.garlarex.app.model.imdb;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IMDbJson {

    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public String url;

    @SerializedName("@context")
    public String context;

    @SerializedName("@type")
    public String type;

    @SerializedName("image")
    public String image;

    @SerializedName("contentRating")
    public String contentRating;

    /**
     * Stays null, not empty, when the genre key is missing.
     */
    @SerializedName("genre")
    public List<String> genre = null;

    @SerializedName("keywords")
    public String keywords;

    @SerializedName("aggregateRating")
    public AggregateRating aggregateRating;

    @SerializedName("duration")
    public String duration;

    @SerializedName("description")
    public String description;

    @SerializedName("datePublished")
    public String datePublished;

}
