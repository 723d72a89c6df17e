/*
 * Gson model of one thumbnail: its URL plus boxed width and height, which stay null when absent.
 */
package com.garlarex.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class Standard {

    @SerializedName("url")
    public String url;
    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;

}
