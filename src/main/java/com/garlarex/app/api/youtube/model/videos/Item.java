/*
 * Gson model of one video entry: its id string and the nested snippet, contentDetails and
 * statistics objects, each null if absent.
 */
package com.garlarex.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("id")
    public String id;
    @SerializedName("snippet")
    public Snippet snippet;
    @SerializedName("contentDetails")
    public ContentDetails contentDetails;
    @SerializedName("statistics")
    public Statistics statistics;

}
