/*
 * Gson model of a video's snippet: publish time, channel id, title and channel title as raw JSON
 * strings, plus the nested thumbnail set.
 */
package com.garlarex.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class Snippet {

    @SerializedName("publishedAt")
    public String publishedAt;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("title")
    public String title;
    @SerializedName("thumbnails")
    public Thumbnails thumbnails;
    @SerializedName("channelTitle")
    public String channelTitle;

}
