/*
 * Gson model of a rating block whose @type key maps to type. Only ratingCount is numeric, and it
 * is null when absent.
 */
package com.garlarex.app.model.imdb;

import com.google.gson.annotations.SerializedName;

public class AggregateRating {

    @SerializedName("@type")
    public String type;

    @SerializedName("ratingValue")
    public String ratingValue;

    @SerializedName("ratingCount")
    public Integer ratingCount;

    @SerializedName("bestRating")
    public String bestRating;

    @SerializedName("worstRating")
    public String worstRating;

}
