/*
 * Gson root of one result page of ChannelItem entries and its next page token; missing keys stay
 * null.
 */
package com.garlarex.app.api.youtube.model.search.channel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Channel {

    @SerializedName("nextPageToken")
    public String nextPageToken;

    @SerializedName("items")
    public List<ChannelItem> items = null;

}
